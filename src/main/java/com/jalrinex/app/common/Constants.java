/*
 * Central set of static values shared across the app: the server base URL, status-code strings,
 * key and tag strings, spinner prompts and user-facing toast messages. None of the outer fields is
 * final, so any class can reassign them at runtime. cart_count, token and user_id start as zero or
 * empty and are meant to be assigned later.
 */
package com.jalrinex.app.common;

public class Constants {

    /**
     * This is a single process-wide counter that starts at 0. Every class reads and writes the
     * same value, and it goes back to 0 when the process restarts.
     */
    public static int cart_count=0;
    /**
     * Because this field is non-final it is not a compile-time constant, so the compiler keeps
     * branches that test it, and it can be switched off at runtime.
     */
    public static boolean DEBUG= true;

    public static String PKG_NAME="com.orion";
    /**
     * This value is concatenated once, when the class is initialised, giving
     * "com.orion.broadcast_action". Reassigning PKG_NAME later does not change it.
     */
    public static String Location_Broad_Action = PKG_NAME+".broadcast_action";
    public static String LOCATION = "location";


    /**
     * The trailing slash matters because Retrofit requires the base URL to end in "/". Relative
     * endpoint paths are appended after it.
     */
    public static String BASE_URL = "http://203.0.113.10/";


    public static String ORDERS="Orders";


    /**
     * The status codes are strings from "0" to "4", so they must be compared with equals against
     * string values, not with int comparisons.
     */
    public static String STATUS_CODE_ZERO="0";
    public static String STATUS_CODE_ONE="1";
    public static String STATUS_CODE_TWO="2";
    public static String STATUS_CODE_THREE="3";
    public static String STATUS_CODE_FOUR="4";



    //---------version
    public static String LATESTVERSION="latestVersion";
    public static String DEPRICATEDVERSION="depricatedVersion";

    public static String FEEDS="Feeds";
    public static String INVOICE="Invoice";
    public static String APPLICATION_JSON="application/json";

    public static String MAP_FRAG="map_frag";

    public static String USER_PHONENUMBER="phoneNumber";

    public static String ORDERLIST_FRAG="orderlist_frag";

    /**
     * It is typed as CharSequence, so storing it in a String variable needs toString().
     */
    public static CharSequence LOADING="Fetching beat data...";

    public static String OTPCODE="otpCode";


   public static String SHOWORDER_DETAIL_FRAG="showorder_detail_frag";
    public static String ORDER_LIST_TAG = "order_list_tag";
    public static String DELIVERY_LOC_TAG = "delivery_loc_tag";
    public static String IMAGE_ZOOM_FRAG = "image_zoom_frag";
    public static String WEBVIEW_FRAG = "webview_frag";





    public static String USER_ORDERNUMBER="orderNumber";
    public static String USER_TOTALAMOUNT="totalAmount";
    public static String USER_NAME="name";

    public static String FRAG_TAG="frag_tag";



    public static String CHOOSE_BANK="Choose a Bank";
    public static String CHOOSE_RESCHEDULE_REASON="Choose a Reason";
    public static String CHOOSE_TRANSACTION="Choose type of transaction";



    public static String CASH_AMOUNT="amount";
    public static String CASH="cash";


    public static String BANKNAME="bankName";
    public static String DATE="date";
    public static String CHEQUENUMBER="chequeNumber";
    public static String CHEQUEAMOUNT="chequeAmount";
    public static String CHEQUE="cheque";


    public static String TRANSACTIONTYPE="transactionType";
    public static String TRANSFERAMOUNT="transferAmount";
    public static String BANKTRANSFER="bankTransfer";



    public static String UNIQUEID="uniqueID";
    public static String QUANTITY="quantity";
    public static String REASON="reason";
    public static String RETURNED_PRODUCTS="returned_products";

    public static String PAYMENT_INFO="payment_info";
    public static String ORDER_NUMBERS="order_numbers";


    public static String MRP="mrp";

    public static String SHOWGSTAXINVOICE="showGSTaxInvoice";

    public static String STATUS="status";
    public static String MESSAGE="message";
    public static String DATA="data";

    public static String PLAYSTORELINK="playStoreLink";

    /**
     * The token and user_id start empty and live only in these static fields. On their own they do
     * not survive a process restart.
     */
    public static String token="";
    public static String user_id="";

    public static String SEARCH="search";


    public static String DELIVERYEXECUTIVE="Delivery Executive";
    public static String LOGIN_DATA="login_data";
    public static String STANDARD="Standard";

    public static String ACCOUNT_MANAGER="Delivery Manager";



    public static String DELIVERY_EXEC_LOCATION_FRAG="delivery_exec_location_frag";
    public static String DASHBOARD_FRAG="dashboard_frag";
    public static String DATE_FRAG="date_frag";
    public static String FEED_FRAG="feed_frag";
    public static String ACCNT_LOC_FRAG="accnt_loc_frag";


    public static String TABDATA="tabData";


    public static String STATLIST="statList";
    public static String NOLIST="noList";


    public static String SHOPNAME="shop_name";
    public static String POSITION="position";
    public static String SHOPLOCATIONHASHMAP="shopLocationHashMap";
    public static String SHOPLOCATIONDATA="shopLocationData";
    public static String LATLNG="latlng";
    public static String RECEIVERNAME="receiverName";
    public static String RECEIVERSIGN="receiverSign";
    public static String GEO="geo";
    public static String LAT="lat";
    public static String LON="lon";
    public static String QRCODE="qrcode";
    public static String ORDERNUMBER="ordernumber";


    /**
     * Unlike the outer class, these messages are final and cannot be reassigned. Messages ending
     * in "for" read as prefixes that need an item name appended.
     */
    public static class ToastConstant{

       public static final String SELECT_QUANTITY="Please select quantity for";
       public static final String SELECT_REASON="Return reason missing for";
       public static final String PERMISSION_DENIEL="Permission Denied, You cannot access location data.";
        public static final String NO_LOC="No location available for";
       public static final String CHECK_GPS="Please enable your Gps";
       public static final String CHECK_LOCATION="Please enable your Location";
        public static final String CHECK_INTERNET_CONNECTION = "Please check your Internet connection and try again";
        public static final String CHECK_OTP = "Please enter 4-digit code";
        public static final String CHECK_PHONE = "Please enter phone number";

        public static final String SELECT_AGE_SPINNER="Please select bank";
        public static final String SELECT_GENDER_SPINNER="Please select gender";
        public static final String SHOP_IMAGE="Please take shop image";
        public static final String SELECT_DATE="Please select date";




    }


}
