/*
 * Response carrying the postage as the freight string, plus a rsa_yunfei string that this class
 * stores without processing.
 */
package com.pridenix.lntv.beans;

public class FreightVo extends BaseVo {

    /**
     * 邮费
     */
    private String freight;
    /**
     * Stored and returned as is; nothing in this class reads or transforms it.
     */
    private String rsa_yunfei;
    public String getFreight() {
        return freight;
    }
    public void setFreight(String freight) {
        this.freight = freight;
    }
    public String getRsa_yunfei() {
        return rsa_yunfei;
    }
    public void setRsa_yunfei(String rsa_yunfei) {
        this.rsa_yunfei = rsa_yunfei;
    }
    
    
}
