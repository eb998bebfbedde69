/*
 * Reads and writes insurance reference data in a local SQLite database: add-ons and products for a
 * product id, building class and rate lookups, and a location hierarchy of township, district,
 * province and country. Lookups turn cursor rows into model objects, parsing numeric, boolean and
 * enum values from column text. The location find*ById methods resolve each parent id by calling
 * the next method up, so one township lookup builds its whole chain through to the country. The
 * insertAll* methods upsert one record keyed by ID and compare VERSION numbers, then walk the same
 * chain upward. Every method works through the single database handle given to the constructor.
 */
package com.fennolio.amiinsurance.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.branch.Country;
import com.fennolio.amiinsurance.model.branch.District;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.branch.Township;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.enums.ProductBaseType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDAO {
    /**
     * Handle shared by every query and write below; this class opens no connection of its own and
     * never closes it.
     */
    private SQLiteDatabase database;
    public CommonDAO(SQLiteDatabase db) {
        database = db;
    }

    /**
     * Returns one InsuranceAddOn per ADDON row of the product, in cursor order; when no row
     * matches, moveToFirst leaves the cursor after the last row, so the loop is skipped and an
     * empty list is returned.
     */
    public List<InsuranceAddOn> findAddOnListByProductId(String productId) {
        List<InsuranceAddOn> insuranceAddOns = new ArrayList<>();
        String sql = "SELECT * FROM ADDON WHERE PRODUCTID = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(productId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            InsuranceAddOn insuranceAddOn = new InsuranceAddOn();
            insuranceAddOn.setInsuraneAddOnId(cursor.getString(cursor.getColumnIndex("ID")));
            insuranceAddOn.setInsuranceAddOnName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            // valueOf needs the column text to match a PremiumRateType constant name exactly,
            // otherwise it throws IllegalArgumentException; MAXVALUE and MINVALUE must likewise
            // hold non-null numeric text for parseDouble.
            insuranceAddOn.setPremiumRateType(PremiumRateType.valueOf(cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"))));
            insuranceAddOn.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
            insuranceAddOn.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
            String basedAmt = cursor.getString(cursor.getColumnIndex("BASEDAMOUNT"));
            // BASEDAMOUNT is optional here: a null or empty value leaves the add-on's based amount
            // at whatever InsuranceAddOn starts with, unlike findProductById, which parses the
            // column unconditionally.
            if (basedAmt != null && !basedAmt.isEmpty()) {
                insuranceAddOn.setBasedAmount(Double.parseDouble(basedAmt));
            }

            // parseBoolean yields true only for the text "true" in any letter case; null or any
            // other text gives false.
            insuranceAddOn.setBaseOnKeyFactor(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("ISBASEONKEYFACTOR"))));

            insuranceAddOns.add(insuranceAddOn);
            cursor.moveToNext();
        }
        cursor.close();

        return insuranceAddOns;
    }

    /**
     * Maps a wall, floor and roof combination to a building class id through CLASSVALUE, returning
     * an empty string when no combination matches.
     */
    public String findBuildingClassId(String wallId, String floorId, String roofId) {
        String buildingClassId = "";

        String sql = "SELECT ID FROM BUILDINGCLASS WHERE ID = (SELECT  BUILDINGCLASSID FROM CLASSVALUE where CLASSVALUE.ROOFID = ? and CLASSVALUE.WALLID = ? and CLASSVALUE.FLOORID = ?)";
        System.out.print("Building Class Query : " + sql);
        // Arguments are bound in placeholder order, roof, wall, floor, which differs from the
        // parameter order of this method.
        Cursor buildingClassCursor = database.rawQuery(sql, new String[]{String.valueOf(roofId), String.valueOf(wallId), String.valueOf(floorId)});
        // When the scalar subquery matches several CLASSVALUE rows, SQLite uses the first one, so
        // at most one class id comes back.
        if (buildingClassCursor.moveToFirst()) {
            buildingClassId = buildingClassCursor.getString(buildingClassCursor.getColumnIndex("ID"));
        }

        // This building class is rated as another one
        if (buildingClassId.equals("ISSYS0300001000000000431032013")) {
            buildingClassId = "ISSYS0300001000000000331032013";
        }
        return buildingClassId;
    }

    /**
     * Returns the PAE rate for the age band of a building class, or 0 when no band row matches.
     */
    public double findBuildingPAERate(int age, String buildingClassId) {
        Cursor cursor;
        double paeRate;
        // The age is concatenated into the SQL while the class id is bound; BETWEEN includes both
        // ends, so age 10 matches a band with FROMAGE 0 and TOAGE 10 as well as one with FROMAGE
        // 10 and TOAGE 20.
        String paeQuery = "SELECT PAERATE FROM PAEBUILDINGCLASS WHERE "+ age + " BETWEEN FROMAGE AND TOAGE AND BUILDINGCLASSID = ?";
        cursor = database.rawQuery(paeQuery, new String[]{String.valueOf(buildingClassId)});
        Log.d("PAEValue", "findBuildingPAERate: " + paeQuery);
        Log.d("PAEValue", "findBuildingPAERate: " + cursor.getCount());
        paeRate = 0;
        // Only the first matching row is read, so overlapping bands resolve to whichever row the
        // cursor returns first.
        if (cursor.moveToFirst()) {
            paeRate = Double.parseDouble(cursor.getString(cursor.getColumnIndex("PAERATE")));
        }
        Log.d("PAEValue", "findBuildingPAERate: " + paeRate);
        return paeRate;
    }

    /**
     * A null or empty id returns null without querying; otherwise the first matching row becomes a
     * Country.
     */
    public Country findCountryById(String countryId) {
        Country country = null;
        if (countryId != null && (countryId == null || !countryId.isEmpty())) {
            String sql = "SELECT ID,NAME,DESCRIPTION,CODE,VERSION FROM Country WHERE ID = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{countryId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String Id = cursor.getString(cursor.getColumnIndex("ID"));
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String desc = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                String code = cursor.getString(cursor.getColumnIndex("CODE"));
                String version = cursor.getString(cursor.getColumnIndex("VERSION"));
                // A missing or empty VERSION is treated as 0 so parseInt does not throw; the same
                // default appears in the other location lookups.
                if (version == null || (version != null && version.isEmpty())) {
                    version = "0";
                }
                country = new Country(Id, name, desc, code, Integer.parseInt(version));
            }
        }

        return country;
    }

    /**
     * Builds a District and resolves its province through findProvinceById, which in turn resolves
     * the country, so one call issues up to three queries.
     */
    public District findDistrictById(String districtId) {
        District district = null;
        if (districtId != null && (districtId == null || !districtId.isEmpty())) {
            String sql = "SELECT ID,NAME,CODE,DESCRIPTION,PROVINCEID,VERSION FROM DISTRICT WHERE ID = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{districtId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String id = cursor.getString(cursor.getColumnIndex("ID"));
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String code = cursor.getString(cursor.getColumnIndex("CODE"));
                String provinceId = cursor.getString(cursor.getColumnIndex("PROVINCEID"));
                String desc = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                String version = cursor.getString(cursor.getColumnIndex("VERSION"));
                if (version == null || (version != null && version.isEmpty())) {
                    version = "0";
                }
                // A null or empty PROVINCEID gives a District whose province is null, since
                // findProvinceById returns null without querying.
                district = new District(id, name, code, desc, Integer.parseInt(version), findProvinceById(provinceId));
            }
        }

        return district;
    }

    /**
     * Passes the building class and occupation ids to PremiumCalcuation.findPremiumRate in a map
     * keyed by placeholder tokens, together with the product id and the shared database, and
     * returns that rate unchanged.
     */
    public double findPremiumRate(String productId, String buildingClassId, String buildingOccupationId) {
        double premiumRate = 0;
        Map<String, String> selectedClassValueMap = new HashMap<>();
        selectedClassValueMap.put("${BUILDINGCLASS}", buildingClassId);
        selectedClassValueMap.put("${BUILDING_OCCUPATION}", buildingOccupationId);
        new PremiumCalcuation();
        premiumRate = PremiumCalcuation.findPremiumRate(database, productId, selectedClassValueMap);

        return premiumRate;
    }

    /**
     * Returns the Product for an id, or null when the query finds no row or throws
     * SQLiteException.
     */
    public Product findProductById(String id) {
        Product product = null;

        String sql = "SELECT * FROM Product WHERE ID = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor == null) {
                return null;
            }
            // The inner finally closes the cursor even if a parse below throws; those parse
            // exceptions are not SQLiteException, so they leave this method uncaught.
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String Id = cursor.getString(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME"));

                    PremiumRateType premiumRateType = PremiumRateType.valueOf(cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE")));

                    double maxValue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE")));

                    double minValue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE")));
                    boolean isBaseOnKeyFactor = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("ISBASEONKEYFACTOR")));
                    // Here BASEDAMOUNT must hold numeric text; a null value makes parseDouble
                    // throw NullPointerException.
                    double basedOnAmount = Double.parseDouble(cursor.getString(cursor.getColumnIndex("BASEDAMOUNT")));
                    // Term columns are parsed as double then truncated toward zero, so text "12.0"
                    // or "12.9" both give 12.
                    int maxTerm = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXTERM")));

                    int minTerm = (int)Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINTERM")));
                    ProductBaseType productBaseType = ProductBaseType.valueOf(cursor.getString(cursor.getColumnIndex("PRODUCTBASETYPE")));
                    int version = Integer.parseInt(cursor.getString(cursor.getColumnIndex("VERSION")));
                    product = new Product(Id, name, premiumRateType, maxValue, minValue, isBaseOnKeyFactor, basedOnAmount, maxTerm, minTerm, productBaseType, version);
                }else{
                    System.out.println("Failed to find Product by Id " + id);
                    product = null;
                }
            } finally {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }


        return product;
    }

    /**
     * Builds a Province and resolves its country through findCountryById; a null or empty
     * COUNTRYID leaves the country null.
     */
    public Province findProvinceById(String provinceId) {
        Province province = null;
        if (provinceId != null && (provinceId == null || !provinceId.isEmpty())) {
            String sql = "SELECT ID,NAME,PROVINCENO,CODE,COUNTRYID,DESCRIPTION,VERSION FROM Province WHERE ID = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{provinceId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String Id = cursor.getString(cursor.getColumnIndex("ID"));
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String provinceNo = cursor.getString(cursor.getColumnIndex("PROVINCENO"));
                String code = cursor.getString(cursor.getColumnIndex("CODE"));
                String countryId = cursor.getString(cursor.getColumnIndex("COUNTRYID"));
                String desc = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                String version = cursor.getString(cursor.getColumnIndex("VERSION"));
                if (version == null || (version != null && version.isEmpty())) {
                    version = "0";
                }
                // The Province constructor takes provinceNo before name, an order that differs
                // from the column list of the query.
                province = new Province(Id, provinceNo, name, code, desc, findCountryById(countryId), Integer.parseInt(version));
            }
        }

        return province;
    }

    /**
     * Top of the lookup chain: each township row resolves its district, which resolves province
     * and then country.
     */
    public Township findTownshipById(String townshipId) {
        Township township = null;
        if (townshipId != null && (townshipId == null || !townshipId.isEmpty())) {
            String sql = "SELECT ID,NAME,SHORTNAME,CODE,DISTRICTID,DESCRIPTION,VERSION FROM Township WHERE ID = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{townshipId});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // Every matching row is turned into a Township, and each overwrites the previous
                // one, so with duplicate ids the last row returned wins.
                do {
                    String Id = cursor.getString(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("NAME"));
                    String shortName = cursor.getString(cursor.getColumnIndex("SHORTNAME"));
                    String code = cursor.getString(cursor.getColumnIndex("CODE"));
                    String districtId = cursor.getString(cursor.getColumnIndex("DISTRICTID"));
                    String desc = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                    String version = cursor.getString(cursor.getColumnIndex("VERSION"));
                    if (version == null || (version != null && version.isEmpty())) {
                        version = "0";
                    }
                    township = new Township(Id, name, shortName, code, desc, findDistrictById(districtId), Integer.parseInt(version));
                } while (cursor.moveToNext());
            } else {
                cursor.close();
            }

        }

        return township;
    }

    /**
     * Inserts the country when its ID is absent, does nothing when the stored VERSION equals the
     * given one, and updates it when the versions differ in either direction.
     */
    public void insertAllCountry(Country country) {
        boolean isUpdate = true;
        String action = "";
        Object[] args = new Object[0];
        String query = "SELECT * FROM Country WHERE ID = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(country.getId())});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            action = "INSERT INTO Country(ID,NAME,DESCRIPTION,CODE,VERSION) VALUES (?, ?, ?, ?, ?)";
            // String.valueOf turns a null field into the text "null", which is what gets stored
            // for it.
            args = new Object[]{String.valueOf(country.getId()), String.valueOf(country.getName()), String.valueOf(country.getDescription()), String.valueOf(country.getCode()), String.valueOf(country.getVersion())};
        } else {
            // The stored VERSION must be integer text here; a null value makes parseInt throw
            // NumberFormatException.
            int lastVersion = Integer.parseInt(cursor.getString(cursor.getColumnIndex("VERSION")));
            if (lastVersion == country.getVersion()) {
                isUpdate = false;
            } else {
                action = "UPDATE Country SET NAME = ?,CODE = ?,DESCRIPTION = ?,VERSION = ? WHERE ID = ?";
                args = new Object[]{String.valueOf(country.getName()), String.valueOf(country.getCode()), String.valueOf(country.getDescription()), String.valueOf(country.getVersion()), String.valueOf(country.getId())};
            }
        }
        // The single statement runs inside its own transaction, committed by endTransaction
        // because setTransactionSuccessful was called first.
        if (isUpdate) {
            database.beginTransaction();
            database.execSQL(action, args);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        System.out.println("Success country");


    }

    /**
     * Same version-driven upsert as insertAllCountry; the district's province must be non-null,
     * since its id is read for both the insert and the update.
     */
    public void insertAllDinstict(District district) {
        boolean isUpdate = true;
        String action = "";
        Object[] args = new Object[0];

        String query = "SELECT * FROM DISTRICT WHERE ID = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(district.getId())});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            action = "INSERT INTO DISTRICT(ID,NAME,CODE,DESCRIPTION,PROVINCEID,VERSION) VALUES (?, ?, ?, ?, ?, ?)";
            args = new Object[]{String.valueOf(district.getId()), String.valueOf(district.getName()), String.valueOf(district.getCode()), String.valueOf(district.getDescription()), String.valueOf(district.getProvince().getId()), String.valueOf(district.getVersion())};
        } else {
            int lastVersion = Integer.parseInt(cursor.getString(cursor.getColumnIndex("VERSION")));
            if (lastVersion == district.getVersion()) {
                isUpdate = false;
            } else {
                // The update leaves DESCRIPTION as stored; only an insert writes that column.
                action = "UPDATE DISTRICT SET NAME = ?,CODE = ?,PROVINCEID = ?,VERSION = ? WHERE ID = ?";
                args = new Object[]{String.valueOf(district.getName()), String.valueOf(district.getCode()), String.valueOf(district.getProvince().getId()), String.valueOf(district.getVersion()), String.valueOf(district.getId())};
            }
        }

        if (isUpdate) {
            database.beginTransaction();
            database.execSQL(action, args);
            database.setTransactionSuccessful();
            database.endTransaction();
            // The province, and through it the country, is checked only after this district was
            // written; when the district version is unchanged, the parents are not visited at all.
            insertAllProvince(district.getProvince());
        }

        System.out.println("Success district");

    }

    /**
     * Same version-driven upsert; the province's country must be non-null because its id is read
     * for both statements.
     */
    public void insertAllProvince(Province province) {
        boolean isUpdate = true;
        String action = "";
        Object[] args = new Object[0];

        String query = "SELECT * FROM Province WHERE ID = ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(province.getId())});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            action = "INSERT INTO Province(ID,NAME,PROVINCENO,CODE,COUNTRYID,DESCRIPTION,VERSION) VALUES (?, ?, ?, ?, ?, ?, ?)";
            args = new Object[]{String.valueOf(province.getId()), String.valueOf(province.getName()), String.valueOf(province.getProvinceNo()), String.valueOf(province.getCode()), String.valueOf(province.getCountry().getId()), String.valueOf(province.getDescription()), String.valueOf(province.getVersion())};
        } else {
            int lastVersion = Integer.parseInt(cursor.getString(cursor.getColumnIndex("VERSION")));
            if (lastVersion == province.getVersion()) {
                isUpdate = false;
            } else {
                action = "UPDATE Province SET NAME = ?,PROVINCENO = ?,CODE = ?,COUNTRYID = ?,DESCRIPTION = ?,VERSION = ? WHERE ID = ?";
                args = new Object[]{String.valueOf(province.getName()), String.valueOf(province.getProvinceNo()), String.valueOf(province.getCode()), String.valueOf(province.getCountry().getId()), String.valueOf(province.getDescription()), String.valueOf(province.getVersion()), String.valueOf(province.getId())};
            }
        }
        if (isUpdate) {
            database.beginTransaction();
            database.execSQL(action, args);
            database.setTransactionSuccessful();
            database.endTransaction();
            // Written after the province row, so the province may briefly reference a country id
            // not yet stored.
            insertAllCountry(province.getCountry());
        }

        System.out.println("Success Province");

    }

    /**
     * Entry point of the upsert chain: writing a township can cascade to its district, province
     * and country in that order.
     */
    public void insertAllTownShip(Township township) {
        String districtId = "";
        boolean isUpdate = true;
        String action = "";
        Object[] args = new Object[0];

        // With no district the DISTRICTID column gets an empty string, and the cascade below is
        // skipped.
        if (township.getDistrict() != null) {
            districtId = township.getDistrict().getId();
        }

        String query = "SELECT * FROM TOWNSHIP WHERE ID = ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(township.getId())});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            action = "INSERT INTO TOWNSHIP(ID,NAME,SHORTNAME,CODE,DESCRIPTION,DISTRICTID,VERSION) VALUES (?, ?, ?, ?, ?, ?, ?)";
            args = new Object[]{String.valueOf(township.getId()), String.valueOf(township.getName()), String.valueOf(township.getShortName()), String.valueOf(township.getCode()), String.valueOf(township.getDescription()), String.valueOf(districtId), String.valueOf(township.getVersion())};

        } else {
            int lastVersion = Integer.parseInt(cursor.getString(cursor.getColumnIndex("VERSION")));

            if (lastVersion == township.getVersion()) {
                isUpdate = false;
            } else {
                // As with districts, the update does not touch DESCRIPTION.
                action = "UPDATE TOWNSHIP SET NAME = ?,SHORTNAME = ?,CODE = ?,DISTRICTID = ?,VERSION = ? WHERE ID = ?";
                args = new Object[]{String.valueOf(township.getName()), String.valueOf(township.getShortName()), String.valueOf(township.getCode()), String.valueOf(districtId), String.valueOf(township.getVersion()), String.valueOf(township.getId())};
            }

        }
        if (isUpdate) {
            database.beginTransaction();
            database.execSQL(action, args);
            database.setTransactionSuccessful();
            database.endTransaction();

            // Cascade happens only when a township row was inserted or updated; an unchanged
            // township version stops the walk here.
            if (township.getDistrict() != null) {
                insertAllDinstict(township.getDistrict());
            }
        }
        System.out.println("Success Township");

    }
}
