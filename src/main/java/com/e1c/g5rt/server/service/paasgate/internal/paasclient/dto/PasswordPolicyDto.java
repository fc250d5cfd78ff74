/*
 * Transfers a password policy as JSON: length bounds, character-class requirements, an allowed
 * alphabet and a count of previous passwords that may not be reused. Jackson reads it through the
 * annotated constructor and skips unknown keys. fromPolicy copies a domain PasswordPolicy field by
 * field into the same constructor, renaming fields such as minimumNumberOfCharacters to minLength.
 * The setters let a caller adjust values after either path.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.PasswordPolicy;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordPolicyDto {

    /**
     * Neither construction path checks that minLength is at most maxLength; values are stored as
     * received.
     */
    @JsonProperty("min-length")
    private int minLength;
    @JsonProperty("max-length")
    private int maxLength;
    @JsonProperty("must-contain-upper-case")
    private boolean mustContainUpperCase;
    @JsonProperty("must-contain-lower-case")
    private boolean mustContainLowerCase;
    /**
     * Unlike the other must-contain flags, this one is a String, passed over unchanged from the
     * domain policy.
     */
    @JsonProperty("must-contain-symbol")
    private String mustContainSymbol;
    @JsonProperty("must-contain-digit")
    private boolean mustContainDigit;
    @JsonProperty("allowed-alphabet")
    private String allowedAlphabet;
    /**
     * This is a primitive int, like the two length fields, so a missing key gives 0 under
     * Jackson's default settings.
     */
    @JsonProperty("prohibit-previous-passwords")
    private int prohibitPreviousPasswords;


    /**
     * The order is min, max, upper, lower, the symbol String, digit, alphabet, then the
     * previous-password count, and fromPolicy relies on it by position. Swapping the two leading
     * ints, or the upper and lower booleans, would compile but invert the policy.
     */
    @JsonCreator
    public PasswordPolicyDto(
            @JsonProperty("min-length") int minLength,
            @JsonProperty("max-length") int maxLength,
            @JsonProperty("must-contain-upper-case") boolean mustContainUpperCase,
            @JsonProperty("must-contain-lower-case") boolean mustContainLowerCase,
            @JsonProperty("must-contain-symbol") String mustContainSymbol,
            @JsonProperty("must-contain-digit") boolean mustContainDigit,
            @JsonProperty("allowed-alphabet") String allowedAlphabet,
            @JsonProperty("prohibit-previous-passwords") int prohibitPreviousPasswords
    ) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.mustContainUpperCase = mustContainUpperCase;
        this.mustContainLowerCase = mustContainLowerCase;
        this.mustContainSymbol = mustContainSymbol;
        this.mustContainDigit = mustContainDigit;
        this.allowedAlphabet = allowedAlphabet;
        this.prohibitPreviousPasswords = prohibitPreviousPasswords;
    }

    /**
     * For example, a policy with minimumNumberOfCharacters 8 and maximumNumberOfCharacters 64
     * yields min-length 8 and max-length 64 in JSON. The two case flags drop their "Symbols"
     * suffix, and the remaining fields keep their names.
     */
    public static PasswordPolicyDto fromPolicy(PasswordPolicy policy) {
        return new PasswordPolicyDto(
                policy.minimumNumberOfCharacters,
                policy.maximumNumberOfCharacters,
                policy.mustContainUpperCaseSymbols,
                policy.mustContainLowerCaseSymbols,
                policy.mustContainSymbol,
                policy.mustContainDigit,
                policy.allowedAlphabet,
                policy.prohibitPreviousPasswords);
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isMustContainUpperCase() {
        return mustContainUpperCase;
    }

    public void setMustContainUpperCase(boolean mustContainUpperCase) {
        this.mustContainUpperCase = mustContainUpperCase;
    }

    public boolean isMustContainLowerCase() {
        return mustContainLowerCase;
    }

    public void setMustContainLowerCase(boolean mustContainLowerCase) {
        this.mustContainLowerCase = mustContainLowerCase;
    }

    public String getMustContainSymbol() {
        return mustContainSymbol;
    }

    public void setMustContainSymbol(String mustContainSymbol) {
        this.mustContainSymbol = mustContainSymbol;
    }

    public boolean isMustContainDigit() {
        return mustContainDigit;
    }

    public void setMustContainDigit(boolean mustContainDigit) {
        this.mustContainDigit = mustContainDigit;
    }

    public String getAllowedAlphabet() {
        return allowedAlphabet;
    }

    public void setAllowedAlphabet(String allowedAlphabet) {
        this.allowedAlphabet = allowedAlphabet;
    }

    public int getProhibitPreviousPasswords() {
        return prohibitPreviousPasswords;
    }

    public void setProhibitPreviousPasswords(int prohibitPreviousPasswords) {
        this.prohibitPreviousPasswords = prohibitPreviousPasswords;
    }
}
