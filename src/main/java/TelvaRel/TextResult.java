/*
 * A result that also carries a text and a label.
 */
package TelvaRel;

public class TextResult extends BaseResult {
    public String text;
    public String label;
}
