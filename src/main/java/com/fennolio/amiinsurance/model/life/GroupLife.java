/*
 * Holds a group life cover's member count and insured amount on top of the shared
 * InsuranceCategory data, filled through setters.
 */
package com.fennolio.amiinsurance.model.life;

import com.fennolio.amiinsurance.dto.InsuranceCategory;

public class GroupLife extends InsuranceCategory {

  private double insuredAmount;
  private int member;

  public int getMember() {
    return member;
  }

  public void setInsuredAmount(double insuredAmount) {
    this.insuredAmount = insuredAmount;
  }

  public void setMember(int member) {
    this.member = member;
  }
}
