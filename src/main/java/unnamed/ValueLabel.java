/*
 * Pairs an int value with its display label from ValueLabels.labelOf, plus a selection flag that
 * starts unchecked.
 */
package unnamed;

public final class ValueLabel {
    public int value;
    public String label;
    public boolean checked = false;

    public ValueLabel(int value) {
        this.value = value;
        this.label = ValueLabels.labelOf(value);
        this.checked = false;
    }
}
