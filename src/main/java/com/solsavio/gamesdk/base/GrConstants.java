/*
 * Shared string keys and integer codes used by the game SDK, all exposed as public static final
 * fields with no logic. The string groups cover three things: stored flags and IDs, payment and
 * role parameters (mostly with a "pay" prefix), and device or request fields. The last three ints
 * are version-update states. Because these are compile-time constants, callers embed their values,
 * so changing one means rebuilding everything that uses it.
 */
package com.solsavio.gamesdk.base;

public class GrConstants {


    /**
     * The first value is lowercase and the third is uppercase, so keep each value exactly as
     * written; lookups under these keys must match the text character for character.
     */
    public static final String SOLSAVIO_SDKVERSION_UPDATE_STATE = "solsavio_sdkversion_update_state";
    public static final String SOLSAVIO_IS_AUTO_LOGIN = "solsavio_is_auto_login";
    public static final String SOLSAVIO_WX_APP_ID = "SOLSAVIO_WX_APP_ID";


    /**
     * Payment and role parameter keys, each mapped to one fixed string.
     */
    public static final String KEY_SERVER_ID = "payServerId";
    public static final String KEY_SERVER_NAME = "payServerName";

    public static final String KEY_ROLE_ID = "payRoleId";
    public static final String KEY_ROLE_NAME = "payRoleName";
    public static final String KEY_ROLE_LEVEL = "payRoleLevel";

    public static final String KEY_VIP_LEVEL = "payVipLevel";
    public static final String KEY_PRODUCT_ID = "payProductId";
    public static final String KEY_PRODUCT_NAME = "payProductName";

    public static final String KEY_PRODUCT_DESC = "payProductDesc";
    /**
     * This value is "productCount" with no "pay" prefix, unlike its neighbours, so it cannot be
     * found by searching for that prefix.
     */
    public static final String KEY_COIN_COUNT = "productCount";
    public static final String KEY_CP_ORDER_ID = "payCpOrderId";

    public static final String KEY_ROLE_SEX = "payRoleSex";
    public static final String KEY_ROLE_FIGHT = "payRoleFight";
    public static final String KEY_ROLE_CREATE_TIME = "payRoleCreateTime";

    public static final String KEY_ROLE_CAREER = "payRoleCareer";
    public static final String KEY_CARD_PASSWORD = "payCardPassword";
    public static final String KEY_CARD_ID = "payCardId";

    public static final String KEY_PAIDAMOUNT = "payPaidAmount";
    public static final String KEY_DISCOUNT = "payDiscount";
    public static final String KEY_REMAINCURRENCY = "payRemainCurrency";


    /**
     * Device and request field keys, named in camelCase but holding their literal key strings.
     */
    public static final String uuidKey = "uuid";
    public static final String appidKey = "appid";
    public static final String agentIdKey = "agent_id";
    public static final String corpsIdKey = "corps_id";
    public static final String serverIdKey = "server_id";
    public static final String placeidKey = "placeid";
    public static final String cplaceidKey = "cplaceid";
    public static final String androidVersionKey = "androidVersion";
    public static final String ipAdressKey = "ipAdress";
    public static final String networkTypeKey = "networkType";
    public static final String imeiKey = "imei";
    public static final String cpuHzKey = "cpuHz";
    public static final String cpuCoresKey = "cpuCores";
    public static final String totalMemoryKey = "totalMemory";
    public static final String adidKey = "adid";


    public static final int UN_FORCE_UPDATE = 1;// 只升级但不强制用户升级
    public static final int FORCE_UPDATE = 2;
    /**
     * The three update states are 0, 1 and 2, all distinct, so a caller can tell them apart with a
     * switch or equality check.
     */
    public static final int VERSION_SAME = 0;
}
