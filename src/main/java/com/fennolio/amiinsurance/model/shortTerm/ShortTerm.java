/*
 * Holds a short-term cover's age, payment type, term, per-term premium and total premium on top of
 * InsuranceCategory.
 */
package com.fennolio.amiinsurance.model.shortTerm;

import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.model.enums.PaymentTypeEnum;

public class ShortTerm extends InsuranceCategory {

  private int age;
  private PaymentTypeEnum paymentType;
  private double termPremium;
  private double totalPremium;
  private int term;

  public int getAge() {
    return age;
  }

  public PaymentTypeEnum getPaymentType() {
    return paymentType;
  }

  public int getTerm() {
    return term;
  }

  public double getTermPremium() {
    return termPremium;
  }

  /**
   * Returns only the value stored by setTotalPremium and ignores whatever InsuranceCategory's own
   * version would return. It reads 0 until that setter runs, and nothing here derives it from
   * termPremium or term.
   */
  @Override public double getTotalPremium() {
    return totalPremium;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setPaymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
  }

  public void setTerm(int term) {
    this.term = term;
  }

  public void setTermPremium(double termPremium) {
    this.termPremium = termPremium;
  }

  public void setTotalPremium(double totalPremium) {
    this.totalPremium = totalPremium;
  }
}
