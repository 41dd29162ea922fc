/*
 * Maps the string codes "1" to "7" to numeric display units, each pairing a code with a localized
 * label from the business resource group. Callers store or pass the code, turn it back into a
 * constant with getEnum, and show getName to the user.
 */
package kd.data.rsa.enums;

import kd.bos.bundle.util.MultiLangEnumBridge;
import kd.data.rsa.constant.ResourceConstant;

public enum AgentRiskNumericalUnitEnum {
  THOUSAND("1", new MultiLangEnumBridge("千", "RiskNumericalUnitEnum_0", ResourceConstant.BUSINESS)),
  TENTHOUSAND("2", new MultiLangEnumBridge("万", "RiskNumericalUnitEnum_1", ResourceConstant.BUSINESS)),
  HUNDREDTENTHOUSAND("3", new MultiLangEnumBridge("十万", "RiskNumericalUnitEnum_3", ResourceConstant.BUSINESS)),
  MILLION("4", new MultiLangEnumBridge("百万", "RiskNumericalUnitEnum_4", ResourceConstant.BUSINESS)),
  HUNDREDMILLION("5", new MultiLangEnumBridge("亿", "RiskNumericalUnitEnum_2", ResourceConstant.BUSINESS)),
  TENTHOUSANDONEPERSON("6", new MultiLangEnumBridge("万元/人", "RiskNumericalUnitEnum_5", ResourceConstant.BUSINESS)),
  PERCENTAGE("7", new MultiLangEnumBridge("%", "RiskNumericalUnitEnum_6", ResourceConstant.BUSINESS));

  private String code;
  private MultiLangEnumBridge bridge;

  AgentRiskNumericalUnitEnum(String code, MultiLangEnumBridge bridge) {
    this.code = code;
    this.bridge = bridge;
  }


  public String getCode(){
    return code;
  }

  /**
   * The label is looked up through the bridge each time this is called, not kept as a string on
   * the constant.
   */
  public String getName(){
    return bridge.loadKDString();
  }

  /**
   * Null and any code outside "1" to "7" both give null, so callers must check the result; for
   * example "8" or " 1" with a leading space return null.
   */
  public static AgentRiskNumericalUnitEnum getEnum(String code){
    if (code == null){
      return null;
    }

      switch (code) {
          case "1":
              return THOUSAND;
          case "2":
              return TENTHOUSAND;
          case "3":
              return HUNDREDTENTHOUSAND;
          case "4":
              return MILLION;
          case "5":
              return HUNDREDMILLION;
          case "6":
              return TENTHOUSANDONEPERSON;
          case "7":
              return PERCENTAGE;
          default:
              return null;

      }
  }
}
