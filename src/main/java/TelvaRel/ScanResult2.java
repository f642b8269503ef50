/*
 * A result that also carries a link string.
 */
package TelvaRel;

public class ScanResult2 extends BaseResult {
    public String link;
}
