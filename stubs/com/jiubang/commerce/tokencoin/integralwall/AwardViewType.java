// Stand-in for the maker's token-coin SDK's AwardViewType: which page of its reward wall opens.
package com.jiubang.commerce.tokencoin.integralwall;

public class AwardViewType {

    public static final int STORE = 1;
}
