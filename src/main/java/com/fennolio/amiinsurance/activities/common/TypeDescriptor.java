/*
 * Groups string constants under source-retained StringDef annotations, so lint can check that a
 * String marked with one of them holds one of its listed values; nothing of the annotations
 * remains at run time. SplashActivity stores InsuranceType.GENERAL_INSURANCE in the shared map.
 */
package com.fennolio.amiinsurance.activities.common;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TypeDescriptor {

    @StringDef({InsuranceType.GENERAL_INSURANCE, InsuranceType.LIFE_ASSURANCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InsuranceType {
        String GENERAL_INSURANCE = "GENERAL_INSURANCE";
        String LIFE_ASSURANCE = "LIFE_ASSURANCE";
    }

    @StringDef({ProductType.INDIVIDUAL, ProductType.CORPORATE })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
        String INDIVIDUAL = "INDIVIDUAL";
        String CORPORATE = "CORPORATE";
    }

    @StringDef({PaymentType.MONTHLY,PaymentType.QUARTER,PaymentType.SEMI_ANNUAL,PaymentType.ANNUAL,PaymentType.LUMPSUM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaymentType {
        String MONTHLY = "MONTHLY";
        String QUARTER = "QUARTER";
        String SEMI_ANNUAL = "SEMI_ANNUAL";
        String ANNUAL = "ANNUAL";
        String LUMPSUM = "LUMPSUM";
    }

    @StringDef({PlanType.MEDICARE_CLASSIC,PlanType.MEDICARE_CLASSIC_PLUS,PlanType.MEDICARE_PREMIUM,PlanType.MEDICARE_PREMIUM_PLUS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlanType {
        // Plan values contain spaces and differ from the constant names, so compare against the
        // constants, not against the names.
        String MEDICARE_CLASSIC = "MEDICARE CLASSIC";
        String MEDICARE_CLASSIC_PLUS = "MEDICARE CLASSIC PLUS";
        String MEDICARE_PREMIUM = "MEDICARE PREMIUM";
        String MEDICARE_PREMIUM_PLUS = "MEDICARE PREMIUM PLUS";
    }
}
