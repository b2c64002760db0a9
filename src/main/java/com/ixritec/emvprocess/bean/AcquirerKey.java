/*
 * Plain holder for an acquirer key's settings: type and algorithm codes, a plain-text flag, the
 * key, KCV and KSN strings, and a package name. Each field has one getter and one setter, and none
 * of them checks or converts its value.
 */
package com.ixritec.emvprocess.bean;

public class AcquirerKey {
     private int keyType;
     private int algorithmType;
     private boolean isPlainText;
     private String azKeyValue;
     private String azKCVValue;
     private String azKSN;
     private String packageName;

     /**
      * Leaves the int codes at 0, the flag false and the strings null until the setters run.
      */
     public AcquirerKey() {
     }

     public int getKeyType() {
          return keyType;
     }

     public int getAlgorithmType() {
          return algorithmType;
     }

     public boolean isPlainText() {
          return isPlainText;
     }

     public String getAzKeyValue() {
          return azKeyValue;
     }

     public String getAzKCVValue() {
          return azKCVValue;
     }

     public String getAzKSN() {
          return azKSN;
     }

     public String getPackageName() {
          return packageName;
     }

     public void setKeyType(int keyType) {
          this.keyType = keyType;
     }

     public void setAlgorithmType(int algorithmType) {
          this.algorithmType = algorithmType;
     }

     /**
      * Pairs with isPlainText() as the accessors for the boolean field.
      */
     public void setIsPlainText(boolean plainText) {
          isPlainText = plainText;
     }

     public void setAzKeyValue(String azKeyValue) {
          this.azKeyValue = azKeyValue;
     }

     public void setAzKSN(String azKSN) {
          this.azKSN = azKSN;
     }

     public void setAzKCVValue(String azKCVValue) {
          this.azKCVValue = azKCVValue;
     }

     public void setPackageName(String packageName) {
          this.packageName = packageName;
     }
}
