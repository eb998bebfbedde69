/*
 * Groups fixed string ids for products and currencies as public constants, with no state or logic
 * of its own.
 */
package com.fennolio.amiinsurance.common;

public class ProductId {

    public static final String FIRE = "PRODUCT_FIRE_BUILDING";
    public static final String HEALTH = "PRODUCT_HEALTH";
    public static final String HEALTH_AMI ="PRODUCT_HEALTH_AMI";
    public static final String FIDELITY = "PRODUCT_FIDELITY";
    public static final String CASH_IN_TRANSIT = "PRODUCT_CASHIN_TRANSIT";
    public static final String CASH_IN_SAFE = "PRODUCT_CASHIN_SAFE";
    public static final String STOCK_OF_GOODS = "PRODUCT_FIRE_STOCKOFGOODS";
    public static final String FURNITURE = "PRODUCT_FIRE_FURNITURE";
    public static final String MACHINERY = "PRODUCT_FIRE_MACHINERY";
    /**
     * BUILDING holds the same value as FIRE, so either constant matches the same id.
     */
    public static final String BUILDING = "PRODUCT_FIRE_BUILDING";
    public static final String SHORTERM = "PRODUCT_SHORT_TERM";
    //    Sea Cargo
    public static final String MARINE_CARGO = "PRODUCT_CARGO_MARINE";

    /**
     * MOTOR holds the same value as PRIVATE_CAR_ID below, so either constant matches the same id.
     */
    public static final String MOTOR = "PRODUCT_MOTOR_PRIVATECAR";

    public static final String COMMERCIAL_CAR_ID = "PRODUCT_MOTOR_COMMERCIALCAR";
    public static final String COMMERCIAL_TRUCK_ID = "PRODUCT_MOTOR_COMMERCIALTRUCK";
    public static final String PRIVATE_CAR_ID = "PRODUCT_MOTOR_PRIVATECAR";
    public static final String PRIVATE_TRUCK_ID = "PRODUCT_MOTOR_PRIVATETRUCK";
    public static final String MOBLIE_PLANT_ID = "PRODUCT_MOTOR_MOBILEPLANT";

    //    Product Ids For Dto
    public static final String FOURTHCLASSID = "ISSYS0300001000000000431032013";
    public static final String THIRDCLASSID = "ISSYS0300001000000000331032013";
    public static final String GROUPLIFE = "ISPRD0030001000000002431032013";
    public static final String ENDOWMENTLIFE = "ISPRD0030001000000002131032013";
    public static final String SNAKEBITE = "ISPRD0030001000000002231032013";
    public static final String SPORTMAN = "ISPRD0030001000000002331032013";
    public static final String FARMER = "ISPRD003001000000575205042017";
    public static final String DECLARATION = "PRODUCT_FIRE_DECLA_STOCKOFGOODS";

    public static final String CURRENCY_MMK = "ISSYS0210001000000000129032013";
    public static final String CURRENCY_USD = "ISSYS0210001000000000229032013";

    public static final String PA_MMK = "ISPRD003001000000000111102017";
    public static final String PA_USD = "ISPRD003001000000000211102017";

    public static final String FOREIGN_TRAVEL = "ISPRD003001000000001219102017";
    public static final String LOCAL_TRAVEL = "ISPRD003001000000001119102017";
    public static final String UNDER_100MILES_TRAVEL = "ISPRD003001000000001319102017";

    public static final String SPECIAL_TAVEL = "ISPRD003001000000032103082014";
}
