/*
 * Declares fetching an ApexFOne by BspID string and storing an edited one, as
 * J2ioApexDataController implements.
 */
package zallavan.aruq2017.basedata;

public interface J2ioInterfaceApexVirtualHeadder {

    ApexFOne GetApexData(String BspID);
    void SetApexData(ApexFOne ed,StringBuilder iwret);

}
