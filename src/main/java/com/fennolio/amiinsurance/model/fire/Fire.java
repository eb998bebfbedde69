/*
 * Carries the building details and insured amounts of a fire insurance request on top of the
 * add-on list, id, premium and sum insured held by InsuranceCategory. Values arrive through one of
 * the constructors and then the setters; some fields, such as the wall, floor and roof ids, can be
 * written but are read here only by toString, equals and hashCode. Equality and hashing cover the
 * construction ids, size, age, amount fields and environmentBuilding, but not the inherited state,
 * buildingClassId, isBuilding, declarationStockAmount, rate or paeAmount, so two objects that
 * differ only in those compare equal.
 */
package com.fennolio.amiinsurance.model.fire;

import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.dto.InsuranceCategory;

import java.util.List;

public class Fire extends InsuranceCategory {

    private String wallId;
    private String floorId;
    private String roofId;
    private String buildingOccupactionId;
    private String buildingClassId;
    private double length;
    private double width;
    private double squarefeet;
    private int age;
    /**
     * Written only by setBuilding; no getter reads it and equals and hashCode ignore it, so it
     * shows only in toString.
     */
    private boolean isBuilding;
    private double funitureAmount;
    private double buildingAmount;
    private double machineryAmount;
    private double stockAmount;
    private double declarationStockAmount;
    private double rate;
    private double paeAmount;
    /**
     * Set only by the full constructor; equals compares it through EnvironmentBuilding.equals,
     * that is, by its four ids.
     */
    private EnvironmentBuilding environmentBuilding;

    /**
     * Leaves every field at its default (null, 0 or false) so that the setters can fill it
     * afterwards.
     */
    public Fire() {

    }

    /**
     * SI comes before premium in this signature but is passed after premium to the superclass
     * constructor, so callers must follow this order and not the parent's.
     */
    public Fire(List<InsuranceAddOn> insuranceAddOnList, String id, double SI, double premium) {
        super(insuranceAddOnList, id, premium, SI);
    }

    /**
     * Fills the building and amount fields but not buildingClassId, isBuilding,
     * declarationStockAmount, rate or paeAmount, which stay at their defaults until their setters
     * run; squarefeet is stored as given and is not derived from length and width.
     */
    public Fire(List<InsuranceAddOn> insuranceAddOnList, String id, double SI, double premium, String wallId,
                String floorId, String roofId, String buildingOccupactionId, double length, double width,
                double squarefeet, int age, double funitureAmount, double buildingAmount, double machineryAmount,
                double stockAmount, EnvironmentBuilding environmentBuilding) {
        super(insuranceAddOnList, id, premium, SI);
        this.wallId = wallId;
        this.floorId = floorId;
        this.roofId = roofId;
        this.buildingOccupactionId = buildingOccupactionId;
        this.length = length;
        this.width = width;
        this.squarefeet = squarefeet;
        this.age = age;
        this.funitureAmount = funitureAmount;
        this.buildingAmount = buildingAmount;
        this.machineryAmount = machineryAmount;
        this.stockAmount = stockAmount;
        this.environmentBuilding = environmentBuilding;
    }

    /**
     * declarationStockAmount is printed under the key "declaration", and because
     * EnvironmentBuilding does not override toString, environmentBuilding prints in the default
     * class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "Fire{" +
                "wallId='" + wallId + '\'' +
                ", floorId='" + floorId + '\'' +
                ", roofId='" + roofId + '\'' +
                ", buildingOccupactionId='" + buildingOccupactionId + '\'' +
                ", buildingClassId='" + buildingClassId + '\'' +
                ", length=" + length +
                ", width=" + width +
                ", squarefeet=" + squarefeet +
                ", age=" + age +
                ", isBuilding=" + isBuilding +
                ", funitureAmount=" + funitureAmount +
                ", buildingAmount=" + buildingAmount +
                ", machineryAmount=" + machineryAmount +
                ", stockAmount=" + stockAmount +
                ", declaration=" + declarationStockAmount +
                ", rate=" + rate +
                ", paeAmount=" + paeAmount +
                ", environmentBuilding=" + environmentBuilding +
                '}';
    }

    public int getAge() {
        return age;
    }

    public double getBuildingAmount() {
        return buildingAmount;
    }

    public String getBuildingClassId() {
        return buildingClassId;
    }

    public String getBuildingOccupactionId() {
        return buildingOccupactionId;
    }

    public double getDeclarationStockAmount() {
        return declarationStockAmount;
    }

    public double getFunitureAmount() {
        return funitureAmount;
    }

    public double getLength() {
        return length;
    }

    public double getMachineryAmount() {
        return machineryAmount;
    }

    public double getPaeAmount() {
        return paeAmount;
    }

    public double getRate() {
        return rate;
    }

    public double getSquarefeet() {
        return squarefeet;
    }

    public double getStockAmount() {
        return stockAmount;
    }

    public double getWidth() {
        return width;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBuilding(boolean building) {
        isBuilding = building;
    }

    public void setBuildingAmount(double buildingAmount) {
        this.buildingAmount = buildingAmount;
    }

    public void setBuildingClassId(String buildingClassId) {
        this.buildingClassId = buildingClassId;
    }

    public void setBuildingOccupactionId(String buildingOccupactionId) {
        this.buildingOccupactionId = buildingOccupactionId;
    }

    public void setDeclarationStockAmount(double declarationStockAmount) {
        this.declarationStockAmount = declarationStockAmount;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setFunitureAmount(double funitureAmount) {
        this.funitureAmount = funitureAmount;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setMachineryAmount(double machineryAmount) {
        this.machineryAmount = machineryAmount;
    }

    public void setPaeAmount(double paeAmount) {
        this.paeAmount = paeAmount;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRoofId(String roofId) {
        this.roofId = roofId;
    }

    public void setSquarefeet(double squarefeet) {
        this.squarefeet = squarefeet;
    }

    public void setStockAmount(double stockAmount) {
        this.stockAmount = stockAmount;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // Fire, which keeps equals symmetric; super.equals is not called, so inherited fields play
        // no part.
        if (o == null || Fire.class != o.getClass())
            return false;

        Fire fire = (Fire) o;

        // Double.compare is used rather than == so that NaN matches NaN and 0.0 differs from -0.0,
        // which agrees with the doubleToLongBits values that hashCode uses.
        if (Double.compare(fire.length, length) != 0)
            return false;
        if (Double.compare(fire.width, width) != 0)
            return false;
        if (Double.compare(fire.squarefeet, squarefeet) != 0)
            return false;
        if (age != fire.age)
            return false;
        if (Double.compare(fire.funitureAmount, funitureAmount) != 0)
            return false;
        if (Double.compare(fire.buildingAmount, buildingAmount) != 0)
            return false;
        if (Double.compare(fire.machineryAmount, machineryAmount) != 0)
            return false;
        if (Double.compare(fire.stockAmount, stockAmount) != 0)
            return false;
        // Null-safe string checks: two nulls match, but a null and a value do not.
        if (wallId != null ? !wallId.equals(fire.wallId) : fire.wallId != null)
            return false;
        if (floorId != null ? !floorId.equals(fire.floorId) : fire.floorId != null)
            return false;
        if (roofId != null ? !roofId.equals(fire.roofId) : fire.roofId != null)
            return false;
        if (buildingOccupactionId != null ? !buildingOccupactionId.equals(fire.buildingOccupactionId) : fire.buildingOccupactionId != null)
            return false;
        return environmentBuilding != null ? environmentBuilding.equals(fire.environmentBuilding) : fire.environmentBuilding == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Hashes exactly the fields that equals compares, chained with multiplier 31, so equal
        // objects always give equal hashes.
        result = wallId != null ? wallId.hashCode() : 0;
        result = 31 * result + (floorId != null ? floorId.hashCode() : 0);
        result = 31 * result + (roofId != null ? roofId.hashCode() : 0);
        result = 31 * result + (buildingOccupactionId != null ? buildingOccupactionId.hashCode() : 0);
        // Each double's 64-bit pattern is folded to 32 bits by xoring its high half into its low
        // half; for example, length 1.0 has bits 0x3FF0000000000000, which folds to 0x3FF00000 =
        // 1072693248, while 0.0 adds 0.
        temp = Double.doubleToLongBits(length);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(width);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(squarefeet);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + age;
        temp = Double.doubleToLongBits(funitureAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(buildingAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(machineryAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stockAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // Delegates to EnvironmentBuilding.hashCode, which agrees with its equals, so the nested
        // object hashes by its four ids.
        result = 31 * result + (environmentBuilding != null ? environmentBuilding.hashCode() : 0);
        return result;
    }
}
