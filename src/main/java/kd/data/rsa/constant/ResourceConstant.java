/*
 * Holds the resource group name that the localized text lookups here pass along.
 */
package kd.data.rsa.constant;

public class ResourceConstant {

    public static final String BUSINESS = "data-rsa-business";

}
