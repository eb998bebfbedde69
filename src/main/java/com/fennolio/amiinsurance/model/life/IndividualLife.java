/*
 * Carries the inputs of an individual life quote on top of InsuranceCategory: insured amount,
 * period and percentage, monthly income and age. Callers either fill it with setters after the
 * no-argument constructor or pass the add-on list, product id, premiums and age at construction.
 */
package com.fennolio.amiinsurance.model.life;

import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.dto.InsuranceCategory;

import java.util.List;

public class IndividualLife extends InsuranceCategory {

  private double insuredAmount;
  private int insuredPeriod;
  private double insuredPercentage;
  private double monthlyIncome;
  private int age;

  public IndividualLife() {
    super();
  }

  /**
   * Forwards the add-on list, product id and both premium figures to InsuranceCategory and keeps
   * only age here. Insured amount, period, percentage and monthly income stay 0 until their
   * setters run.
   */
  public IndividualLife(List<InsuranceAddOn> insuranceAddOnList, String productId, double sumInsured, double basicPremium, int age) {
    super(insuranceAddOnList, productId, basicPremium, sumInsured);
    this.age = age;
  }

  public int getAge() {
    return age;
  }

  public double getInsuredAmount() {
    return insuredAmount;
  }

  public double getInsuredPercentage() {
    return insuredPercentage;
  }

  public int getInsuredPeriod() {
    return insuredPeriod;
  }

  public double getMonthlyIncome() {
    return monthlyIncome;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setInsuredAmount(double insuredAmount) {
    this.insuredAmount = insuredAmount;
  }

  public void setInsuredPercentage(double insuredPercentage) {
    this.insuredPercentage = insuredPercentage;
  }

  public void setInsuredPeriod(int insuredPeriod) {
    this.insuredPeriod = insuredPeriod;
  }

  public void setMonthlyIncome(double monthlyIncome) {
    this.monthlyIncome = monthlyIncome;
  }
}
