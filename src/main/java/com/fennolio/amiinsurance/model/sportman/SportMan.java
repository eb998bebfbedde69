/*
 * Adds an age and a unit count to the shared InsuranceCategory data, both set through plain
 * setters.
 */
package com.fennolio.amiinsurance.model.sportman;

import com.fennolio.amiinsurance.dto.InsuranceCategory;

public class SportMan extends InsuranceCategory {

  private int age;
  private int unit;

  public int getAge() {
    return age;
  }

  public int getUnit() {
    return unit;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setUnit(int unit) {
    this.unit = unit;
  }
}
