/*
 * A plain holder for one line of goods. The sum is stored as it is set, not computed from price
 * and count.
 */
package cn.evberia.btprintl.Bean;

/**
 * One of the goods on a ticket.
 */
public class ticketItem {
    private String name;
    private double price;
    private int num;
    private double sum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }
}
