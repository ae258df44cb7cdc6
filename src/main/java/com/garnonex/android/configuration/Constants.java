/*
 * Holds app-wide constants: extra keys, result and request codes, notification ids,
 * reservation-removal strings, timeouts, durations, and screen and event names. The values are
 * plain literals with no logic. The numeric codes from 1002 to 1016 are all distinct, and so are
 * the extra keys.
 */
package com.garnonex.android.configuration;

public class Constants {

    /**
     * 2001 lies outside the 1002 to 1016 range of result and request codes, so it cannot be
     * mistaken for one of them.
     */
    public static final int          TASK_ID_PARKING_SCAN_TIMEOUT      = 2001;
    public static final String       LOG_TAG                           = "PARKINGKONG";
    public static final String       EXTRA_USER                        = "extra_user";
    /**
     * Default interval in minutes; 15 gives four intervals per hour.
     */
    public static final int          DEFAULT_MINUTE_INTERVAL_SELECTION = 15;
    public static final int          DEFAULT_MAX_PEOPLE_SELECTION      = 5;


    /**
     * Each extra key value is unique among the constants here, so two extras never share one key
     * and overwrite each other.
     */
    public static final String EXTRA_RESERVA         = "reserva";

    public static final String EXTRA_PASS	= "extra_pass";
    public static final String EXTRA_PRICE	= "extra_price";
    public static final String EXTRA_SAVINGS	= "extra_savings";
    public static final String EXTRA_PHONE	= "extra_phone";
    public static final String EXTRA_FROM	= "extra_from";
    public static final String EXTRA_PARKING_DOWN	= "extra_parking_down";

    public static final String     EXTRA_LONG_STAY                    = "long_stay";

    public static final String     EXTRA_PARKING                      = "parking";
    public static final String     EXTRA_PARKING_TYPE                  = "parking_type";
    public static final String     EXTRA_PARKING_MSG                  = "parking_msg";

    public static final String     EXTRA_RESULT                        = "result";

    public static final String     IS_UPDATE                           = "is_update";
    public static final String     IS_PUSH                             = "is_push";

    /**
     * 401 is the HTTP status code for Unauthorized.
     */
    public static final int        UNAUTHORIZED_REQUEST_API_RESPONSE_CODE = 401;


    /**
     * Result and request codes share one number space: 1002, 1003, 1004 and 1006 to 1016 each
     * appear once, and 1005 is unused.
     */
    public static final int RESULT_NO_GPS = 1002;


    //Delta para la búsqueda de parkings, en metros alrededor del GPS del teléfono. Se recupera cualquier parking en un cuadrado de SEARH_PARKINGS_DELTA
    public static final int   SEARH_PARKINGS_DELTA             = 100;


    /**
     * Notification ids 1, 2 and 3 are distinct, so each kind can be shown or cancelled without
     * replacing another.
     */
    public static final int ALARM_NOTIFICATION_ALERT_ID = 1;
    public static final int PUSH_NOTIFICATION_ALERT_ID = 2;
    public static final int CARD_NOTIFICATION_ALERT_ID = 3;

    /**
     * Reason strings for removing a reservation. This one ends with an underscore, unlike the
     * other four.
     */
    public static final String REMOVE_RESERVATION_SERVER_RESPONSE = "REMOVE_RESERVATION_SERVER_RESPONSE_";
    public static final String REMOVE_RESERVATION_TIMEOUT = "REMOVE_RESERVATION_TIMEOUT";
    public static final String REMOVE_RESERVATION_END = "REMOVE_RESERVATION_END";
    public static final String REMOVE_RESERVATION_CANCELED= "REMOVE_RESERVATION_CANCELED";
    public static final String REMOVE_RESERVATION_LOGOUT = "REMOVE_RESERVATION_LOGOUT";

    //Tiempo de espera para abrir puerta (en segundos)
    public static final int OPEN_DOOR_TIMEOUT_IN_SECONDS = 10;

    /**
     * A boxed Boolean set to false; using it in a condition unboxes it.
     */
    public static final Boolean ENABLE_LONG_STAY = false;

    public static final int RESULT_USER_NOT_VALIDATED = 1011;

    public static final int RESULT_PROFILE_OPTIONS = 1012;

    public static final int RESULT_CAMERA_IN_TIMEOUT = 1013;

    public static final int RESULT_CAMERA_OUT_TIMEOUT = 1014;

    /**
     * Unlike most fields here these two are not final, so any code can reassign them at runtime.
     */
    public static long ANIMATE_DURATION = 500L;
    public static long TIMEOUT_CAMERA_DURATION = 8000L;


    public static final int DISTANCE_TO_REFRESH_PLACES = 5000;


    /*
	 * SCREEN
	 */
    public static final String SCREEN_BUS_SCHEDULE = "BUS_SCHEDULE";
    /**
     * Every screen value here is distinct, so each screen can be told apart by its string alone.
     */
    public static final String SCREEN_LICENSE_PLATES = "LICENSE_PLATES";
    public static final String SCREEN_MENU = "MENU";
    public static final String SCREEN_MENU_HELP = "MENU_HELP";
    public static final String SCREEN_MENU_PROFILE = "MENU_PROFILE";
    public static final String SCREEN_CARDS = "CARDS";
    public static final String SCREEN_PROMOTIONS_POINTS = "PROMOTIONS&POINTS";
    public static final String SCREEN_INVOICES = "INVOICES";
    public static final String SCREEN_REQUEST_INVOICE = "REQUEST_INVOICE";
    public static final String SCREEN_SETTINGS = "SETTINGS";
    public static final String SCREEN_MAP = "MAP";
    public static final String SCREEN_LIST = "LIST";
    public static final String SCREEN_FAVORITES = "FAVORITES";
    public static final String SCREEN_RESERVATIONS = "RESERVATIONS";
    public static final String SCREEN_PARKINGDETAILS_GENERAL = "PARKINGDETAILS_GENERAL";
    public static final String SCREEN_PARKINGDETAILS_MORE = "PARKINGDETAILS_MORE";
    public static final String SCREEN_PARKINGDETAILS_OPENHOURS = "PARKINGDETAILS_OPENHOURS";
    public static final String SCREEN_RESERVE_DETAIL = "RESERVE_DETAIL";
    public static final String SCREEN_SELECT_CARD = "SELECT_CARD";
    public static final String SCREEN_SCANNER = "SCANNER";
    public static final String SCREEN_SCANN_IN = "SCANN_IN";
    public static final String SCREEN_SCANN_OUT = "SCANN_OUT";
    public static final String SCREEN_CARD_1 = "CARD_1";
    public static final String SCREEN_CARD_2 = "CARD_2";
    public static final String SCREEN_PAY = "PAY";
    public static final String SCREEN_TICKETS = "TICKETS";
    public static final String SCREEN_FAREWELL = "FAREWELL";
    public static final String SCREEN_TRAVELERS_SELECTPARKING = "TRAVELERS_SELECTPARKING";
    public static final String SCREEN_TRAVELERS_SELECTDATE = "TRAVELERS_SELECTDATE";
    public static final String SCREEN_TRAVELERS_SUMMARY = "TRAVELERS_SUMMARY";
    public static final String SCREEN_UNDER_CONSTRUCTION = "UNDER_CONSTRUCTION";
    public static final String SCREEN_SELECT_PAYMENT_METHOD = "SELECT_PAYMENT_METHOD";
    public static final String SCREEN_URBAN_RESERVATION = "URBAN_RESERVATION";
    public static final String SCREEN_TUTORIAL = "TUTORIAL";
    public static final String SCREEN_TRAVELERS_CONFIRM = "TRAVELERS_CONFIRM";
    public static final String SCREEN_PERSONAL_INFO = "PERSONAL_INFO";


    /*
	 * EVENT
	 */
    public static final String EVENT_RUTA_GPS = "RUTA_GPS";
    /**
     * The event values are all distinct from one another.
     */
    public static final String EVENT_LOGIN = "LOGIN";
    public static final String EVENT_REGISTER = "REGISTER";
    public static final String EVENT_CERRAR_SESION = "CERRAR_SESSION";
    public static final String EVENT_CANCELAR = "CANCELAR";
    public static final String EVENT_ANADIR_PROMO = "ANADIR_PROMO";
    public static final String EVENT_PUNTOS = "PUNTOS";
    public static final String EVENT_ADD_CREDIT_CARD = "ADD_CREDIT_CARD";
    public static final String EVENT_LLAMADA_EMERGENCIAS = "LLAMADA_EMERGENCIAS";

    /**
     * Reservation and exit events come in pairs, one pair for each reservation kind, VIAJEROS and
     * PUBLIC.
     */
    public static final String EVENT_RESERVATION_VIAJEROS = "RESERVATION_VIAJEROS";
    public static final String EVENT_OUT_VIAJEROS = "OUT_VIAJEROS";
    public static final String EVENT_RESERVATION_PUBLIC = "RESERVATION_PUBLIC";
    public static final String EVENT_OUT_PUBLIC = "OUT_PUBLIC";


    /*
	 * REQUEST CODE
	 */
    public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1015;
    /**
     * The request codes 1015 and 1016 follow the result codes numerically, so none of them
     * collides with a result code.
     */
    public static final int REQUEST_CODE_RESERVA_DETAIL = 1016;

    /*
	 * RESULT
	 */
    public static final int RESULT_CAMERA_IN	             = 1003;
    public static final int RESULT_CAMERA_OUT                = 1004;
    public static final int RESULT_RESERVA             	     = 1007;
    public static final int RESULT_FINISH                  = 1006;
    public static final int RESULT_THANKS			       = 1008;
    public static final int RESULT_PROFILE			       = 1009;
    public static final int RESULT_PROFILE_PENDING_REGISTRATION			       = 1010;

}
