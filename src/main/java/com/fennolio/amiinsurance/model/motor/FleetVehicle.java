/*
 * Wraps an existing MotorVehicle as a fleet entry tagged with a vehicle type.
 */
package com.fennolio.amiinsurance.model.motor;

public class FleetVehicle extends MotorVehicle {

  private String vehicleType;
  private double totalPremium;

  /**
   * Takes a snapshot: the source's total premium is read once, so later changes to the source
   * never show through getTotalPremium. Engine power, sum insured, add-on list and basic premium
   * map go to the inherited setters.
   */
  public FleetVehicle(MotorVehicle motorVehicle, String vehicleType) {
    this.vehicleType = vehicleType;
    totalPremium = motorVehicle.getTotalPremium();
    super.setEnginePower(motorVehicle.getEnginePower());
    super.setSumInsured(motorVehicle.getSumInsured());
    super.setInsuranceAddOnList(motorVehicle.getInsuranceAddOnList());
    super.setProductBasicPremiumMap(motorVehicle.getProductBasicPremiumMap());
  }

  @Override public double getTotalPremium() {
    return totalPremium;
  }

  public String getVehicleType() {
    return vehicleType;
  }

}
