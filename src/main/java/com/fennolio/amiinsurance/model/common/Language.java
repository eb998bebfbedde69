/*
 * The two content languages. Gson matches the language field of EmergecnyContact and ProductFAQ to
 * these constant names.
 */
package com.fennolio.amiinsurance.model.common;

public enum Language {
    ENGLISH, MYANMAR
}
