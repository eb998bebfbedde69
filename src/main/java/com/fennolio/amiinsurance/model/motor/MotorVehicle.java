/*
 * Adds a single engine power figure to the shared InsuranceCategory data; FleetVehicle copies it
 * from an existing instance.
 */
package com.fennolio.amiinsurance.model.motor;

import com.fennolio.amiinsurance.dto.InsuranceCategory;

public class MotorVehicle extends InsuranceCategory {

  private double enginePower;

  public double getEnginePower() {
    return enginePower;
  }

  public void setEnginePower(double enginePower) {
    this.enginePower = enginePower;
  }
}
