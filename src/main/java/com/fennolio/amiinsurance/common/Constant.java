/*
 * Gathers the app's shared string keys, display labels, ${...} tokens, label arrays and date
 * formatters as static final members of one holder class, so callers use a name instead of
 * repeating a literal. The plain String and number fields are compile-time constants, which the
 * Java compiler copies into every class that reads them. The arrays, the formatters and the claim
 * link are built only when this class is first initialized. That initialization calls
 * RetrofitClient.getAmiApi() once, so the claim link keeps whatever base that call returned at
 * that moment.
 */
package com.fennolio.amiinsurance.common;

import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {
    /**
     * Most keys here use their own field name as their value, so a stored entry can be traced back
     * to its field by searching for the text.
     */
    public static final String CURRENCY = "CURRENCY";

    /**
     * Compile-time constants are inlined into callers, so changing this or any String constant
     * here only takes effect once every class that reads it is recompiled.
     */
    public static final double VERSION = 1.0;
    // Values saved in Shared Preference
    public static final String LOGIN_PREFERENCE = "LOGINPREFERENCE";
    public static final String LOGIN_FIRSTTIME = "LOGINFIRSTTIME";
    public static final String LASTDAY = "LASTDAY";
    public static final String UPDATESTATUS = "UPDATESTATUS";
    public static final String LOGIN_USERNAME = "LOGINUSERNAME";
    public static final String LOGIN_PASSWORD = "LOGINPASSWORD";
    public static final String LOGIN_USERCODE = "LOGINUSERCODE";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String GENERAL_INSURANCE = "GENERAL_INSURANCE";
    public static final String LIFE_INSURANCE = "LIFE_INSURANC";

    public static final String HEALTH_PLAN = "HEALTHPLAN";
    /**
     * The four plan tiers store different text than their field names: both gold fields hold the
     * premium values and both sliver fields hold the classic values, and each plus variant adds a
     * _PLUS suffix.
     */
    public static final String GOLD_PLAN = "MEDICARE_PREMIUM";
    public static final String GOLDPLUS_PLAN = "MEDICARE_PREMIUM_PLUS";
    public static final String SLIVER_PLAN = "MEDICARE_CLASSIC";
    public static final String SLIVERPLUS_PLAN = "MEDICARE_CLASSIC_PLUS";
    /**
     * The value differs from the field name, so a search for the stored key must use
     * ACTIVITY_NAME.
     */
    public static final String FROM = "ACTIVITY_NAME";
    public static final String POLICYINFO = "POLICYINFO";
    public static final String POLICYINFO_LIST = "POLICYINFO_LIST";
    public static final String INSURANCE_TYPE = "INSURANCE_TYPE";
    public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String PRODUCT = "PRODUCT";
    public static final String PRODUCTLIST = "PRODUCTLIST";
    public static final String CLASSNAME = "CLASSNAME";
    public static final String POSITION = "POSITION";

    // Medi Care Insurance
    public static final String PRODUCT_TYPE_UPPER = "${PRODUCTTYPE}";
    /**
     * These ${...} values are tokens with a dollar-and-brace wrapper, unlike the bare keys, so a
     * token and a bare key are never equal even when their inner names match.
     */
    public static final String PLAN_TYPE_UPPER = "${PLANTYPE}";
    public static final String PAYMENT_TYPE_UPPER = "${PAYMENTTYPE}";


    // Life Insurance
    public static final String INDIVIDUALLIFE = "PUBLIC LIFE";
    /**
     * Like the travel labels below, these values use spaces rather than underscores, and an exact
     * equals() comparison treats the two forms as different strings.
     */
    public static final String GROUP_LIFE = "GROUP LIFE";

    // General Insurance
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String ENV_TITLE = "ENV_TITLE";

    public static final String BUILDINGOCCUPATION = "BUILDINGOCCUPATION";
    public static final String FIRECOMPONENT = "FIRECOMPONENT";
    public static final String PREMIUMDETAIL = "PREMIUMDETAIL";
    public static final String WALL = "WALL";
    public static final String ROOF = "ROOF";
    public static final String FLOOR = "FLOOR";
    public static final String TITLE = "TITLE";
    public static final String FLEET_LIST = "FLEET_LIST";
    public static final String ISPARTNER = "ISPARTNER";
    /**
     * Unlike the other keys this value is mixed case, and String keys are case-sensitive, so an
     * all-capitals spelling would be a different key.
     */
    public static final String READ_MM_UNI = "Read_Mm_Uni";

    // Country
    public static final String LOCAL_TRAVEL = "LOCAL TRAVEL";
    /**
     * LOCAL_TRAVEL and FOREIGN_TRAVEL are spaced labels, separate from the underscore-free travel
     * codes such as DOMESTICTRAVEL and OVERSEASTRAVEL further down.
     */
    public static final String FOREIGN_TRAVEL = "FOREIGN TRAVEL";

    // Travel Insurance
    public static final String UNDER_HUN = "UNDER 100 MILES TRAVEL";
    public static final String SPECIAL_TRAVEL = "SPECIAL TRAVEL";

    /**
     * Each of these four tokens wraps its name in ${...}, the same form as the other tokens in
     * this class.
     */
    public static final String TRAVEL_DAY = "${Travel_Day}";
    public static final String SUM_INSURED = "${SUM_INSURED}";
    public static final String AGE = "${AGE}";
    public static final String TERM = "${TERM}";


    /**
     * Ten English entries, the same count as cause_of_loss_ary_mm. Only the array reference is
     * final, so a caller that writes an element changes it for every other reader.
     */
    public static final String[] cause_of_loss_ary_eng = {"Hospital Cash (Daily)",
            "Accidental Death",
            "Death due to Disease",
            "Total Permanent Disability",
            "Surgical Cash",
            "Acute First Time Cancer/ Myocardial infarct/ Stroke",
            "Miscarriage",
            "Hospital Cash due to accident (Daily)",
            "Hospital Cash due to disease(Daily)",
            "OPD (1 Year)"};

    /**
     * Eleven entries: the base ten plus one appended at the end. Two of the shared entries differ
     * from the base array in spacing ("Cancer/Myocardial", "disease (Daily)"), so an exact text
     * match between the two arrays fails at those positions.
     */
    public static final String[] cause_of_loss_ary_eng_for_plus = {"Hospital Cash (Daily)",
            "Accidental Death",
            "Death due to Disease",
            "Total Permanent Disability",
            "Surgical Cash",
            "Acute First Time Cancer/Myocardial infarct/Stroke",
            "Miscarriage",
            "Hospital Cash due to accident (Daily)",
            "Hospital Cash due to disease (Daily)",
            "OPD (1 Year)",
            "Critical Illness Disease Treatment"};

    /**
     * Ten entries, one for each entry of cause_of_loss_ary_eng, so the same index can be used in
     * either array.
     */
    public static final String[] cause_of_loss_ary_mm = {"(\u1031\u1014\u1095\u1005\u1025\u1039)\u1031\u1006\u1038\u101b\u1036\u102f\u1005\u101b\u102d\u1010\u1039\u1001\u1036\u1005\u102c\u1038\u1001\u103c\u1004\u1039\u1037",
            "\u1019\u1031\u1010\u102c\u1039\u1010\u1006\u1019\u1088\u1031\u107e\u1000\u102c\u1004\u1039\u1037\u1031\u101e\u1006\u1036\u102f\u1038\u103b\u1001\u1004\u1039\u1038",
            "\u1031\u101b\u102c\u1002\u102b\u1031\u1080\u1000\u102c\u1004\u1039\u1037\u1031\u101e\u1006\u1036\u102f\u1038\u103b\u1001\u1004\u1039\u1038",
            "\u1011\u102c\u1040\u1005\u1025\u1039\u1019\u101e\u1014\u1039\u1005\u103c\u1019\u1039\u1038\u103b\u1016\u1005\u1039\u103b\u1001\u1004\u1039\u1038",
            "\u1001\u103c\u1032\u1005\u102d\u1010\u1039\u1000\u102f\u101e\u103b\u1001\u1004\u1039\u1038",
            "\u1015\u1011\u1019\u1006\u1036\u102f\u1038\u1021\u107e\u1000\u102d\u1019\u1039\u1000\u1004\u1039\u1006\u102c\u103b\u1016\u1005\u1039\u1031\u101e\u102c \u1021\u101c\u1036\u102f\u1038\u1021\u1000\u103a\u102d\u1010\u1039/ \u101b\u102f\u1010\u1039\u1010\u101b\u1000\u1039\u103b\u1016\u1005\u1039\u1031\u101e\u102c \u1014\u103d\u101c\u1036\u102f\u1038\u1031\u101e\u103c\u1038\u1031\u107e\u1000\u102c\u1015\u102d\u1010\u1039\u1031\u101b\u102c\u1002\u102b/ \u1031\u101c\u103b\u1016\u1010\u1039\u103b\u1001\u1004\u1039\u1038",
            "\u1000\u102d\u102f\u101a\u1039\u1040\u1014\u1039\u1015\u103a\u1000\u1039\u1000\u103a\u103b\u1001\u1004\u1039\u1038",
            "\u1019\u1031\u1010\u102c\u1039\u1010\u1006\u1019\u1088\u1031\u107e\u1000\u102c\u1004\u1037\u1039\u1031\u1006\u1038\u1090\u102f\u1036\u1010\u1000\u1039\u1005\u101b\u102d\u1010\u1039(\u1031\u1014\u1094\u1005\u1025\u1039)",
            "\u1031\u101b\u102c\u1002\u102b\u1031\u107e\u1000\u102c\u1004\u1037\u1039\u1031\u1006\u1038\u1090\u102f\u1036\u1010\u1000\u1039\u103b\u1001\u1004\u1039\u1038\u1010\u1000\u1039\u1005\u101b\u102d\u1010\u1039(\u1031\u1014\u1094\u1005\u1025\u1039)",
            "\u1031\u1006\u1038\u1090\u102f\u1036/\u1031\u1006\u1038\u1001\u1014\u1039\u1038\u103b\u1015\u101e\u103b\u1001\u1004\u1039\u1038"};

    /**
     * Repeats the ten entries of cause_of_loss_ary_mm unchanged and appends one, giving eleven
     * entries to match cause_of_loss_ary_eng_for_plus.
     */
    public static final String[] cause_of_loss_ary_mm_for_plus = {"(\u1031\u1014\u1095\u1005\u1025\u1039)\u1031\u1006\u1038\u101b\u1036\u102f\u1005\u101b\u102d\u1010\u1039\u1001\u1036\u1005\u102c\u1038\u1001\u103c\u1004\u1039\u1037",
            "\u1019\u1031\u1010\u102c\u1039\u1010\u1006\u1019\u1088\u1031\u107e\u1000\u102c\u1004\u1039\u1037\u1031\u101e\u1006\u1036\u102f\u1038\u103b\u1001\u1004\u1039\u1038",
            "\u1031\u101b\u102c\u1002\u102b\u1031\u1080\u1000\u102c\u1004\u1039\u1037\u1031\u101e\u1006\u1036\u102f\u1038\u103b\u1001\u1004\u1039\u1038",
            "\u1011\u102c\u1040\u1005\u1025\u1039\u1019\u101e\u1014\u1039\u1005\u103c\u1019\u1039\u1038\u103b\u1016\u1005\u1039\u103b\u1001\u1004\u1039\u1038",
            "\u1001\u103c\u1032\u1005\u102d\u1010\u1039\u1000\u102f\u101e\u103b\u1001\u1004\u1039\u1038",
            "\u1015\u1011\u1019\u1006\u1036\u102f\u1038\u1021\u107e\u1000\u102d\u1019\u1039\u1000\u1004\u1039\u1006\u102c\u103b\u1016\u1005\u1039\u1031\u101e\u102c \u1021\u101c\u1036\u102f\u1038\u1021\u1000\u103a\u102d\u1010\u1039/ \u101b\u102f\u1010\u1039\u1010\u101b\u1000\u1039\u103b\u1016\u1005\u1039\u1031\u101e\u102c \u1014\u103d\u101c\u1036\u102f\u1038\u1031\u101e\u103c\u1038\u1031\u107e\u1000\u102c\u1015\u102d\u1010\u1039\u1031\u101b\u102c\u1002\u102b/ \u1031\u101c\u103b\u1016\u1010\u1039\u103b\u1001\u1004\u1039\u1038",
            "\u1000\u102d\u102f\u101a\u1039\u1040\u1014\u1039\u1015\u103a\u1000\u1039\u1000\u103a\u103b\u1001\u1004\u1039\u1038",
            "\u1019\u1031\u1010\u102c\u1039\u1010\u1006\u1019\u1088\u1031\u107e\u1000\u102c\u1004\u1037\u1039\u1031\u1006\u1038\u1090\u102f\u1036\u1010\u1000\u1039\u1005\u101b\u102d\u1010\u1039(\u1031\u1014\u1094\u1005\u1025\u1039)",
            "\u1031\u101b\u102c\u1002\u102b\u1031\u107e\u1000\u102c\u1004\u1037\u1039\u1031\u1006\u1038\u1090\u102f\u1036\u1010\u1000\u1039\u103b\u1001\u1004\u1039\u1038\u1010\u1000\u1039\u1005\u101b\u102d\u1010\u1039(\u1031\u1014\u1094\u1005\u1025\u1039)",
            "\u1031\u1006\u1038\u1090\u102f\u1036/\u1031\u1006\u1038\u1001\u1014\u1039\u1038\u103b\u1015\u101e\u103b\u1001\u1004\u1039\u1038",
            "\u103b\u1015\u1004\u1039\u1038\u1011\u1014\u1039\u1031\u101e\u102c\u1031\u101b\u102c\u1002\u102b\u1000\u102f\u101e\u1019\u1088"};

    /**
     * Built once during class initialization by appending a fixed path that ends in a slash to the
     * API base. Any text a caller appends becomes a further path segment, and later changes to the
     * base are not seen here.
     */
    public static final String CLAIM_PHOTO_LOAD_LINK = RetrofitClient.getAmiApi() + "Claims/DownloadFile/";

    //Date Format
    public static final SimpleDateFormat SDF = new SimpleDateFormat(
            "MMM dd ,yyyy", Locale.ENGLISH); // Jan 01 ,2017
    /**
     * Locale.ENGLISH on every formatter keeps month names and digits in English whatever the
     * device language. SimpleDateFormat parses leniently by default, so a month of 13 rolls over
     * into January of the next year instead of throwing.
     */
    public static final SimpleDateFormat SDF1 = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.ENGLISH); // 2017-01-01
    /**
     * Day-first counterpart of SDF1, so a date string should be parsed with the formatter that
     * produced it.
     */
    public static final SimpleDateFormat SDF2 = new SimpleDateFormat(
            "dd-MM-yyyy", Locale.ENGLISH); // 01-01-2017
    /**
     * HH is the 24-hour clock, so 3 PM is written as 15. No time zone is written, so parsing uses
     * the default zone.
     */
    public static final SimpleDateFormat SDF3 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // 2017-01-01 00:00:00
    /**
     * dd pads to two digits, so the 5th of a month formats as "05".
     */
    public static final SimpleDateFormat dateFormatday = new SimpleDateFormat(
            "dd", Locale.ENGLISH);
    /**
     * MM counts months from 1, so March formats as "03", whereas Calendar.MONTH holds 2 for the
     * same month.
     */
    public static final SimpleDateFormat dateFormatmonth = new SimpleDateFormat(
            "MM", Locale.ENGLISH);
    /**
     * Always four digits, so the result can be passed to Integer.parseInt as a full year.
     */
    public static final SimpleDateFormat dateFormatyear = new SimpleDateFormat(
            "yyyy", Locale.ENGLISH);
    /**
     * A label with mixed case and a space, so comparing it with a key-style text such as
     * BASIC_PREMIUM fails.
     */
    public static final String BASIC_PREMIUM = "Basic Premium";
    public static final String USER = "USER";


    public static final String TABLENAME = "TABLENAME";
    /**
     * The three proposal modes are distinct short texts, and a caller picks a mode by comparing
     * against them with equals().
     */
    public static final String EDIT_PROPOSAL="EDIT";
    public static final String SHOW_PROPOSAL="SHOW";
    public static final String SUBMIT_PROPOSAL="NEW";

    //NOTI_TYPE
    public static final String NOTI_TYPE ="NOTIFICATION_TYPE";
    /**
     * The renewal type carries a prefix the normal type lacks, so comparisons must be exact rather
     * than using contains("Notification"), which would match both.
     */
    public static final String NOTI_TYPE_RENEWAL ="RenewalNotification";
    public static final String NOTI_TYPE_NORMAL ="Notification";

    /**
     * Tokens keep the ${...} wrapper, while the KF_ keys below hold the bare inner names.
     */
    public static final String BUILDINGOCCUPATIONKF = "${BUILDING_OCCUPATION}";
    public static final String BUILDINGCLASS = "${BUILDINGCLASS}";
    public static final String CUBIC_CAPACITY = "${CUBIC_CAPACITY}";
    /**
     * Same text as the inside of BUILDINGCLASS's token, so the key and the token differ only by
     * the wrapper.
     */
    public static final String KF_BUILDINGCLASS = "BUILDINGCLASS";
    public static final String KF_CUBIC_CAPACITY = "CUBIC_CAPACITY";
    public static final String FIRE_TERM_RATE = "FIRE_TERM_RATE";
    public static final String SPECIALTRAVEL = "SPECIALTRAVEL";
    public static final String HWTRAVEL = "HWTRAVEL";
    public static final String U100TRAVEL = "U100TRAVEL";
    public static final String OVERSEASTRAVEL = "OVERSEASTRAVEL";
    public static final String DOMESTICTRAVEL ="DOMESTICTRAVEL";
    public static final String HWTRAVEL_PLAN = "HWTRAVEL_PLAN";
    /**
     * These labels contain spaces and parentheses, so only the exact full text matches.
     */
    public static final String SNAKE_BITE = "SNAKE BITE";
    public static final String PERSONAL_ACCIDENT_KYT = "PERSONAL ACCIDENT (KYT)";
    public static final String PERSONAL_ACCIDENT_USD = "PERSONAL ACCIDENT (USD)";
    /**
     * The value names an activity rather than repeating the field name, so searches must use
     * MY_CARD_ACTIVITY.
     */
    public static final String CARD = "MY_CARD_ACTIVITY";
    public static final String SHORT_TERM = "SHORT TERM ENDOWMENT LIFE";
    public static final String CLAIM = "CLAIM_PROCESS_ACTIVITY";
    public static final String FETCH_PRODUCT_SPEC_FLAG = "FETCH_PRODUCT_SPEC_FLAG";
    public static final String DIALOG_FLAG="DIALOG_FLAG";
    public static final String LASTSYNCDATE = "LASTSYNCDATE";
    public static final String VIEWPAGER_PARTNER="VIEWPAGER_PARTNER";
    public static final String FAQ="FAQ";
    public static final String TRAVLEPLAN_NAME="TRAVLEPLAN_NAME";
    public static final String INSURNACECATEGORY = "INSURNACECATEGORY";
    public static final String SPORTMAN = "SPORTMAN";
    public static final String FARMER = "FARMER";
    /**
     * The value drops the underscore while PRODUCTNAME's value keeps one, so neither can be
     * derived from its field name.
     */
    public static final String PLAN_NAME="PLANNAME";
    /**
     * Kept as a String so the leading zero and dash survive, which a numeric type would lose.
     */
    public static final String AMI_HOTLINE_GENERAL = "09-966662883";
    public static final String AMI_HOTLINE_LIFE = "09-977798707";
    public static final String STATUS="STATUS";
    /**
     * A separate key from STATUS, so the two values are stored and read independently.
     */
    public static final String PROVINCE_STATUS="PROVINCESTATUS";
    public static final String PROVINCE="PROVINCE";
    public static final String PRODUCTNAME= "PRODUCT_NAME";
    public static final String MAIN_CATEGORY_VERSION_MAP = "MAIN_CATEGORY_VERSION_MAP";
    public static final String MOTOR_VEHICLE_TYPE="MOTOR_VEHICLE_TYPE";

    public static final String USERRES = "USERRES";
    public static final String PROPOSAL_STATE="PROPOSAL_STATE";
    /**
     * A key distinct from FLEET_LIST, so one does not overwrite the other when both are stored.
     */
    public static final String ISFLEET = "ISFLEET";
}
