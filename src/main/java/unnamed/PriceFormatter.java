/*
 * Formats a float with at most two decimals and no trailing zeros: 1.5f gives "1.5", 2f gives "2",
 * and 0.256f rounds to "0.26".
 */
package unnamed;

import java.text.DecimalFormat;

public final class PriceFormatter {
  // 保留两位小数: 0.2, 1.5
  private static final DecimalFormat format = new DecimalFormat("##0.00");

  public static String formatPrice(float price) {
    // Lowers the pattern's two-digit minimum to zero while keeping its maximum of two, which is
    // what drops trailing zeros; the pattern still keeps one integer digit, so 0.5f prints as
    // "0.5".
    format.setMinimumFractionDigits(0);
    return format.format(price);
  }

}
