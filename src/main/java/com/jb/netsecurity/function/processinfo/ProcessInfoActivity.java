package com.jb.netsecurity.function.processinfo;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;

import unnamed.NetworkMonitorSource;

/*
 * 类描述：实时进程信息：测一秒内的CPU使用率，保存并作为结果返回首页
 */

public class ProcessInfoActivity extends BaseActivity {

    private static final long MEASURE_TIME = 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        final TextView textView = (TextView) findViewById(R.id.tv_plain_screen_title);
        textView.setText(R.string.home_item_real_time_process_info);

        final NetworkMonitorSource source = new NetworkMonitorSource();
        final long[] start = source.readCpuTimes();
        TheApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                float rate = NetworkMonitorSource.cpuPercent(start, source.readCpuTimes());
                if (isFinishing() || rate < 0) {
                    return;
                }
                int cpuRate = Math.round(rate);
                textView.setText(getString(R.string.home_item_real_time_process_info_detail, cpuRate + "%"));
                AppPreferences.getInstance(TheApplication.getAppContext()).putInt("key_last_cpu_scan_result", cpuRate);
                // The home page takes a result code above 0 as the CPU rate.
                setResult(cpuRate);
            }
        }, MEASURE_TIME);
    }
}
