/*
 * Declares a class with no fields or methods, so instances hold nothing.
 */
package com.draterio.smart_crms.model.pos.ProductStock;

public class ProductStock {

}
