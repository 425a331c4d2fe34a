package com.draterio.smart_crms.Singleton;

import com.draterio.smart_crms.model.pos.HoldBillList.Data;

import java.util.ArrayList;

/**
 * The open POS bill: its customer, its lines and their total. addProduct appends a line, the *New
 * methods replace the list, remove drops a line; getProduct, getProductList and getProductListNew
 * all give the same list, so the checkout, the held-bill reload and the printed receipt see the
 * same lines.
 */
public class BillingSingleton {
    private static BillingSingleton ourInstance;
    private ArrayList<Data> alProductNew = new ArrayList<>();

    private String customerName;
    private String phoneNumber;
    private double listTotalAmount=0.00;

    private double totalAmount = 0.00;

    private ArrayList<Data> alProduct = new ArrayList<>();

    public static BillingSingleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new BillingSingleton();
        }
        return ourInstance;
    }

    /**
     * Swaps in a fresh static instance. References obtained earlier from getInstance still point
     * at the old state.
     */
    public void reset() {
        ourInstance = new BillingSingleton();
    }

    private BillingSingleton() {
    }

    /**
     * Clears the lines and both totals, and sets the customer name and phone to "".
     */
    public void clearBillingList() {
        setCustomerName("");
        setPhoneNumber("");
        setTotalAmount(0.00);
        alProduct.clear();
        setListTotalAmount(0.00);
    }

    /**
     * Unlike clearBillingList, this keeps the customer name, the phone and the lines.
     */
    public void clearList() {
        setTotalAmount(0.00);
        setListTotalAmount(0.00);

    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Adds to the running total. For example, 100.0 plus a subtotal of 50.0 gives 150.0.
     */
    public void addProduct(Data product) {
        alProduct.add(product);
        this.totalAmount = this.totalAmount + product.getSubTotal();
    }

    /**
     * Stores the caller's list object, not a copy, and adds amount to the existing total. The
     * total is not recomputed from the list.
     */
    public void addProductListNew(ArrayList<Data> alProduct, Double amount) {
        this.alProduct = alProduct;
        this.totalAmount = this.totalAmount + amount;
    }

    /**
     * Replaces the list but leaves totalAmount and listTotalAmount unchanged.
     */
    public void addProductListRowNew(ArrayList<Data> alProductRow) {
        this.alProduct = alProductRow;
    }


    public ArrayList<Data> getProductListNew() {
        return this.alProduct;
    }


    public double getListTotalAmount() {
        return listTotalAmount;
    }

    public void setListTotalAmount(double listTotalAmount) {
        this.listTotalAmount = listTotalAmount;
    }

    /**
     * Updates listTotalAmount only. totalAmount is kept apart and is not touched.
     */
    public void listSubtotalAmount(Data returnProduct) {
        this.listTotalAmount = listTotalAmount + returnProduct.getSubTotal();
    }

    public ArrayList<Data> getProduct() {
        return alProduct;
    }

    /**
     * Index refers to the lines. A total of 300.0 minus an item subtotal of 120.0
     * leaves 180.0. An empty alProduct sets the total to 0.
     */
    public void remove(int index) {
        if (alProduct.size() == 0) {
            this.totalAmount = 0.00;
        } else {
            totalAmount = totalAmount - alProduct.get(index).getSubTotal();
        }
        alProduct.remove(index);
    }

    public ArrayList<Data> getProductList() {
        return alProduct;
    }

    public void setProductList(ArrayList<Data> productList) {
        this.alProduct = productList;
    }
}
