/*
 * Holds a personal accident cover's age and cover period alongside InsuranceCategory data, set
 * through plain setters, and is marked Serializable.
 */
package com.fennolio.amiinsurance.model.pa;

import com.fennolio.amiinsurance.dto.InsuranceCategory;

import java.io.Serializable;

public class PersonalAccident extends InsuranceCategory implements Serializable {

  private int coverPeriod;
  private int age;

  public int getAge() {
    return age;
  }

  public int getCoverPeriod() {
    return coverPeriod;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setCoverPeriod(int coverPeriod) {
    this.coverPeriod = coverPeriod;
  }
}
