/*
 * Empty model type with no fields or methods.
 */
package com.ixnetor.mobey.model.thirdapp;

public class ModelQRCode {
}
