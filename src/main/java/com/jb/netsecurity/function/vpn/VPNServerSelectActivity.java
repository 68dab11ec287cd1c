package com.jb.netsecurity.function.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gomo.vpnsdk.c;
import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/**
 * Lists the VPN servers with the current one ("vpn_id") checked; the one tapped is returned with
 * its "line_name", "vpn_id" and "line_id".
 */
public class VPNServerSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_server_select);

        String currentId = getIntent().getStringExtra("vpn_id");
        String[] names = new String[c.SERVERS.length];
        ListView list = (ListView) findViewById(R.id.lv_vpn_servers);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < c.SERVERS.length; i++) {
            names[i] = c.SERVERS[i][2];
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < c.SERVERS.length; i++) {
            if (c.SERVERS[i][0].equals(currentId)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("vpn_id", c.SERVERS[position][0]);
                data.putExtra("line_id", c.SERVERS[position][1]);
                data.putExtra("line_name", c.SERVERS[position][2]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
