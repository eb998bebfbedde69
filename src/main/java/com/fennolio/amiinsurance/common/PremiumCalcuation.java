/*
 * Computes premiums from table-driven rates. makeQuery builds a SQL template for a reference id
 * from the TCNAME metadata and leaves ${COLUMN} placeholders in it. findPremiumRate fills those
 * placeholders with quoted values and reads the RATE column of the first row.
 * calculateBasicPremium then scales a rate according to the premium rate type of a product or
 * add-on.
 */
package com.fennolio.amiinsurance.common;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;

import java.util.Map;

public class PremiumCalcuation {

    public static double calculateBasicPremium(double referenceRate, Object productInfo, double coverAmount) {
        // Passes zeros for the unit arguments, so PER_UNIT, BASED_ON_PREMIUM and an add-on priced
        // on its own sum insured all give 0 through this overload.
        return calculateBasicPremium(referenceRate, productInfo, coverAmount, 0, 0, 0);
    }

    public static double calculateBasicPremium(double referenceRate, Object productInfo, double coverAmount, double unitValue, double unitSize, double unitRate) {

        PremiumRateType premiumRateType;
        double basedAmount = 0;
        double amountAfterCalculation = 0;
        // productInfo must be a Product or an InsuranceAddOn; anything else fails the cast in the
        // else branch.
        if (productInfo instanceof Product) {
            premiumRateType = ((Product) productInfo).getPremiumRateType();
            basedAmount = ((Product) productInfo).getBasedAmount();
        } else {
            premiumRateType = ((InsuranceAddOn) productInfo).getPremiumRateType();
            basedAmount = ((InsuranceAddOn) productInfo).getBasedAmount();

            // Only an add-on priced on its own sum insured swaps coverAmount for unitValue; a
            // Product of that type keeps coverAmount.
            if (premiumRateType.equals(PremiumRateType.BASED_ON_OWN_SUMINSURED)) {
                coverAmount = unitValue;
            }
        }

        switch (premiumRateType) {
            case BASED_ON_MAINCOVER_SUMINSURED:
            case BASED_ON_OWN_SUMINSURED:
                // E.g. rate 0.5 on cover 1,000,000 with basedAmount 100 gives 0.5 × 1,000,000 /
                // 100 = 5,000. With double arithmetic a basedAmount of 0 yields Infinity, or NaN
                // for a zero numerator, rather than an exception.
                amountAfterCalculation = referenceRate * coverAmount / basedAmount;
                break;

            case PER_UNIT:
                // E.g. a rate of 2,000 for 3 units gives 6,000.
                amountAfterCalculation = referenceRate * unitSize;
                break;

            case BASED_ON_PREMIUM:
                amountAfterCalculation = referenceRate * unitRate / basedAmount;
                break;
            default:
                // Any other rate type uses the reference rate itself as a flat amount.
                amountAfterCalculation = referenceRate;
                break;
        }

        return amountAfterCalculation;
    }

    public static double findPremiumRate(SQLiteDatabase db, String queryString, Map<String, String> dataMap) {

        System.out.println("select query " + queryString);
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            System.out.println("Key" + entry.getKey() + "      Value" + entry.getValue());
            // Each key is replaced literally, so it must be the whole placeholder text such as
            // "${AGE}". sqlEscapeString wraps the value in single quotes, so with value 30 "${AGE}
            // BETWEEN AGE_FROM AND AGE_TO" becomes "'30' BETWEEN AGE_FROM AND AGE_TO".
            queryString = queryString.replace(entry.getKey(), DatabaseUtils.sqlEscapeString(String.valueOf(entry.getValue())));
        }
        System.out.println("select query " + queryString);


        Cursor data = db.rawQuery(queryString, null);


        double rate = 0;
        // With no matching row the rate stays 0.
        if (data.moveToFirst()) {
            rate = data.getDouble(data.getColumnIndex("RATE"));
        }
        data.close();

        return rate;
    }

    public static String makeQuery(SQLiteDatabase mSqLiteDatabase, String referenceId) {
        StringBuilder mRateQueryBuilder = new StringBuilder();
        String quotedReferenceId = DatabaseUtils.sqlEscapeString(String.valueOf(referenceId));
        // Finds which table holds the rates for this reference id; with no row, tableName stays
        // empty and the else branch below uses the id itself as the table name.
        String queryString = "SELECT DISTINCT(TABLE_NAME) FROM TCNAME WHERE REFERENCE_ID = " + quotedReferenceId;
        Cursor data = mSqLiteDatabase.rawQuery(queryString, null);

        System.out.println("select query " + queryString);
        String tableName = "";
        if (data.moveToFirst()) {
            tableName = data.getString(data.getColumnIndex("TABLE_NAME"));
        }
        data.close();

        Cursor mLists = mSqLiteDatabase.rawQuery("SELECT COL_NAME,flag FROM TCNAME WHERE REFERENCE_ID = " + quotedReferenceId, null);
        mRateQueryBuilder.append("SELECT RATE FROM ");
        if (tableName.equalsIgnoreCase("COMMON_RATE_TABLE")) {
            mRateQueryBuilder.append(" COMMON_RATE_TABLE WHERE ");
        } else {
            // The reference id goes in unquoted here because it serves as the table name.
            mRateQueryBuilder.append(referenceId).append(" WHERE ");
        }

        if (mLists != null) {
            try {
                boolean isNotFirstCol = false;
                // Each TCNAME row adds one condition, joined with AND. A flag of "true" gives a
                // range test against COL_FROM and COL_TO, any other flag an equality test on
                // COL_VALUE, and a blank column name a REFERENCEID match. E.g. rows (AGE, true)
                // and (GENDER, false) give "${AGE} BETWEEN AGE_FROM AND AGE_TO  AND GENDER_VALUE =
                // ${GENDER}". With no rows the query ends at WHERE.
                while (mLists.moveToNext()) {
                    if (isNotFirstCol) {
                        mRateQueryBuilder.append(" AND ");
                    }
                    String columnName = mLists.getString(mLists.getColumnIndex("COL_NAME"));
                    String flag = mLists.getString(mLists.getColumnIndex("Flag"));
                    if (columnName != null && !columnName.isEmpty()) {


                        if (flag.equalsIgnoreCase("true")) {
                            mRateQueryBuilder.append("${").append(columnName).append("} BETWEEN ")
                                    .append(columnName).append("_FROM AND ").append(columnName).append("_TO ");
                        } else {
                            mRateQueryBuilder.append(columnName).append("_VALUE = ${").append(columnName).append("}");
                        }
                    } else {
                        mRateQueryBuilder.append("REFERENCEID = ").append(quotedReferenceId);
                    }
                    isNotFirstCol = true;
                }
            } finally {
                System.out.println("**** " + mRateQueryBuilder.toString());
                mLists.close();
            }
        }
        return mRateQueryBuilder.toString();
    }
}
