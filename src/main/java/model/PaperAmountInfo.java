/*
 * Holds three double amounts and an int count with plain setters and getters; no amount is
 * computed here.
 */
package model;

public class PaperAmountInfo {
	private double PeriodPrice;
	private int PeriodCount ;
	/**
	 * TotalAmount is stored, not derived, so setting PeriodPrice or PeriodCount does not change
	 * it; a caller that wants price times count must compute and set it.
	 */
	private double TotalAmount;
	private double DiscountAmount;
	public void setPeriodPrice(double periodPrice) {
		PeriodPrice = periodPrice;
	}
	public void setPeriodCount(int periodCount) {
		PeriodCount = periodCount;
	}
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}
	public void setDiscountAmount(double discountAmount) {
		DiscountAmount = discountAmount;
	}
	public double getPeriodPrice() {
		return PeriodPrice;
	}
	public double getDiscountAmount() {
		return DiscountAmount;
	}
	public double getTotalAmount() {
		return TotalAmount;
	}
	public int getPeriodCount() {
		return PeriodCount;
	}
	
	
	
}
