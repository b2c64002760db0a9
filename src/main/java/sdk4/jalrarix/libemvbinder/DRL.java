/*
 * Holds one fixed-layout record of fourteen byte fields and converts it to and from a 51-byte
 * array. parseByteArray slices the input at running offsets taken from mLengths. toByteArray
 * copies the fields back, in the same order, into a freshly allocated mDataArray. The getters and
 * setters move each field between bytes and hex text through bcd2String and string2BCD. mLengths
 * alone fixes both field order and sizes, so parsing and serialising mirror each other only while
 * both walk it in the same order.
 */
package sdk4.jalrarix.libemvbinder;

public class DRL {
  byte[] mAmtZeroCheckFlag;
  
  byte[] mAmtZeroCheckOption;
  
  byte[] mCLNotAllowFlag;
  
  byte[] mCVMlimitCheckFlag;

  /**
   * Output buffer for toByteArray. init replaces it on every call, so an array returned earlier is
   * not overwritten by a later serialisation.
   */
  private byte[] mDataArray = null;
  
  byte[] mEnableFlag;
  
  byte[] mFloorLimitCheckFlag;
  
  /**
   * Slot sizes in wire order: 17 for mPID, 1 each for the next eight fields, 8 each for the three
   * limits and 1 each for the last two, for a total of 51.
   */
  int[] mLengths;
  
  byte[] mPID;

  byte[] mPIDLen;
  
  byte[] mPaywaveCVMLimit;
  
  byte[] mPaywaveFloorLimit;
  
  byte[] mPaywaveTransLimit;
  
  byte[] mRCTLCheckFlag;
  
  byte[] mStatusCheckFlag;
  
  byte[] mTermQuali_byte2;

  /**
   * Each field is allocated at its slot size, so a fresh record serialises to 51 zero bytes.
   */
  public DRL() {
    int[] lengths = new int[14];
    lengths[0] = 17;
    lengths[1] = 1;
    lengths[2] = 1;
    lengths[3] = 1;
    lengths[4] = 1;
    lengths[5] = 1;
    lengths[6] = 1;
    lengths[7] = 1;
    lengths[8] = 1;
    lengths[9] = 8;
    lengths[10] = 8;
    lengths[11] = 8;
    lengths[12] = 1;
    lengths[13] = 1;
    this.mLengths = lengths;
    this.mPID = new byte[this.mLengths[0]];
    this.mPIDLen = new byte[this.mLengths[1]];
    this.mEnableFlag = new byte[this.mLengths[2]];
    this.mStatusCheckFlag = new byte[this.mLengths[3]];
    this.mAmtZeroCheckFlag = new byte[this.mLengths[4]];
    this.mAmtZeroCheckOption = new byte[this.mLengths[5]];
    this.mRCTLCheckFlag = new byte[this.mLengths[6]];
    this.mCVMlimitCheckFlag = new byte[this.mLengths[7]];
    this.mFloorLimitCheckFlag = new byte[this.mLengths[8]];
    this.mPaywaveTransLimit = new byte[this.mLengths[9]];
    this.mPaywaveCVMLimit = new byte[this.mLengths[10]];
    this.mPaywaveFloorLimit = new byte[this.mLengths[11]];
    this.mTermQuali_byte2 = new byte[this.mLengths[12]];
    this.mCLNotAllowFlag = new byte[this.mLengths[13]];
    init();
  }

  /**
   * The whole element is copied, whatever its slot size. A shorter element leaves the rest of its
   * slot zero. A longer one writes into the following slot, which the next copy then overwrites;
   * if the last field is too long, ArrayIndexOutOfBoundsException is thrown. The return value is
   * always 0 and is ignored.
   */
  private int addByteArrayElement(byte[] element, int offset) {
    for (int i = 0; i < element.length; i++)
      this.mDataArray[offset + i] = element[i]; 
    return 0;
  }

  // Renders each byte in the range as two hex digits, high nibble first.
  private String bcd2String(byte[] data, int offset, int length) {
    // Example: bytes {0x12, 0xAB} give "12ab". Integer.toHexString yields lowercase, so letters
    // come back lowercase even if they were set in uppercase.
    StringBuffer stringBuffer = new StringBuffer();
    // The body appends the high nibble, then the loop's update clause appends the low nibble
    // before advancing.
    for (int i = 0; i < length; stringBuffer.append(Integer.toHexString(data[offset + i] & 0xF)), i++)
      stringBuffer.append(Integer.toHexString((data[offset + i] & 0xF0) >> 4)); 
    return stringBuffer.toString();
  }

  /**
   * Throws ArrayIndexOutOfBoundsException when data holds fewer than offset plus length bytes.
   */
  private byte[] parseByteArrayElement(byte[] data, int offset, int length) {
    byte[] element = new byte[length];
    for (int i = 0; i < length; i++)
      element[i] = data[offset + i]; 
    return element;
  }

  /**
   * Pads only up to the next even length, so the result's size follows the input and not the
   * field's slot; for example "1" becomes {0x01}.
   */
  private byte[] string2BCD(String value) {
    return string2BCD(value, value.length());
  }

  /**
   * Sums mLengths, giving 51 here, and allocates a zero-filled buffer of that size.
   */
  public void init() {
    int i = 0;
    for (int j = 0; j < this.mLengths.length; j++)
      i += this.mLengths[j]; 
    this.mDataArray = new byte[i];
  }

  /**
   * Field offsets are a running sum: mPID at 0, the eight one-byte fields at 17 to 24, the three
   * limits at 25, 33 and 41, mTermQuali_byte2 at 49 and mCLNotAllowFlag at 50. The input needs at
   * least 51 bytes; extra trailing bytes are ignored. The method returns 0 whenever it completes.
   */
  public int parseByteArray(byte[] data) {
    // i, j and k take turns holding the next offset, each computed from the previous one before
    // the current field is sliced.
    int i = 0 + this.mLengths[0];
    this.mPID = parseByteArrayElement(data, 0, this.mLengths[0]);
    int j = i + this.mLengths[1];
    this.mPIDLen = parseByteArrayElement(data, i, this.mLengths[1]);
    i = j + this.mLengths[2];
    this.mEnableFlag = parseByteArrayElement(data, j, this.mLengths[2]);
    j = i + this.mLengths[3];
    this.mStatusCheckFlag = parseByteArrayElement(data, i, this.mLengths[3]);
    i = j + this.mLengths[4];
    this.mAmtZeroCheckFlag = parseByteArrayElement(data, j, this.mLengths[4]);
    int k = i + this.mLengths[5];
    this.mAmtZeroCheckOption = parseByteArrayElement(data, i, this.mLengths[5]);
    i = k + this.mLengths[6];
    this.mRCTLCheckFlag = parseByteArrayElement(data, k, this.mLengths[6]);
    j = i + this.mLengths[7];
    this.mCVMlimitCheckFlag = parseByteArrayElement(data, i, this.mLengths[7]);
    k = j + this.mLengths[8];
    this.mFloorLimitCheckFlag = parseByteArrayElement(data, j, this.mLengths[8]);
    i = k + this.mLengths[9];
    this.mPaywaveTransLimit = parseByteArrayElement(data, k, this.mLengths[9]);
    k = i + this.mLengths[10];
    this.mPaywaveCVMLimit = parseByteArrayElement(data, i, this.mLengths[10]);
    i = k + this.mLengths[11];
    this.mPaywaveFloorLimit = parseByteArrayElement(data, k, this.mLengths[11]);
    j = i + this.mLengths[12];
    this.mTermQuali_byte2 = parseByteArrayElement(data, i, this.mLengths[12]);
    this.mCLNotAllowFlag = parseByteArrayElement(data, j, this.mLengths[13]);
    return 0;
  }

  public byte[] toByteArray() {
    // Re-allocating the buffer here keeps bytes from an earlier serialisation out of this one.
    init();
    int offset = 0;
    addByteArrayElement(this.mPID, offset);
    offset += this.mLengths[0];
    addByteArrayElement(this.mPIDLen, offset);
    offset += this.mLengths[1];
    addByteArrayElement(this.mEnableFlag, offset);
    offset += this.mLengths[2];
    addByteArrayElement(this.mStatusCheckFlag, offset);
    offset += this.mLengths[3];
    addByteArrayElement(this.mAmtZeroCheckFlag, offset);
    offset += this.mLengths[4];
    addByteArrayElement(this.mAmtZeroCheckOption, offset);
    offset += this.mLengths[5];
    addByteArrayElement(this.mRCTLCheckFlag, offset);
    offset += this.mLengths[6];
    addByteArrayElement(this.mCVMlimitCheckFlag, offset);
    offset += this.mLengths[7];
    addByteArrayElement(this.mFloorLimitCheckFlag, offset);
    offset += this.mLengths[8];
    addByteArrayElement(this.mPaywaveTransLimit, offset);
    offset += this.mLengths[9];
    addByteArrayElement(this.mPaywaveCVMLimit, offset);
    offset += this.mLengths[10];
    addByteArrayElement(this.mPaywaveFloorLimit, offset);
    offset += this.mLengths[11];
    addByteArrayElement(this.mTermQuali_byte2, offset);
    offset += this.mLengths[12];
    addByteArrayElement(this.mCLNotAllowFlag, offset);
    return this.mDataArray;
  }

  // Packs a hex string into bytes, left-padding with '0' to an even length.
  private byte[] string2BCD(String value, int length) {
    // Odd lengths are rounded up, then zeros are prepended. Example: "abc" becomes "0abc" and
    // yields {0x0A, 0xBC}. An empty string yields an empty array.
    if (length % 2 != 0)
      length++; 
    for (; value.length() < length; value = "0" + value);
    byte[] result = new byte[value.length() / 2];
    char[] chars = value.toCharArray();
    int index = 0;
    int i = 0;
    while (i < chars.length) {
      int high;
      if (chars[i] >= '0' && chars[i] <= '9') {
        high = chars[i] - 48;
      } else {
        // Lowercase a–f is shifted to uppercase by subtracting 32. Subtracting 48 + 7 then maps
        // 'A' to 10 and 'F' to 15. Other characters are not checked and go through the same
        // arithmetic.
        if (chars[i] >= 'a' && chars[i] <= 'f')
          chars[i] = (char)(chars[i] - 32);
        high = chars[i] - 48 - 7;
      } 
      int low;
      if (chars[i + 1] >= '0' && chars[i + 1] <= '9') {
        low = chars[i + 1] - 48;
      } else {
        if (chars[i + 1] >= 'a' && chars[i + 1] <= 'f')
          chars[i + 1] = (char)(chars[i + 1] - 32);
        low = chars[i + 1] - 48 - 7;
      } 
      result[index] = (byte)((high << 4) + low);
      index++;
      i += 2;
    } 
    return result;
  }

  public String getmAmtZeroCheckFlag() {
    return bcd2String(this.mAmtZeroCheckFlag, 0, this.mAmtZeroCheckFlag.length);
  }
  
  public String getmAmtZeroCheckOption() {
    return bcd2String(this.mAmtZeroCheckOption, 0, this.mAmtZeroCheckOption.length);
  }
  
  public String getmCLNotAllowFlag() {
    return bcd2String(this.mCLNotAllowFlag, 0, this.mCLNotAllowFlag.length);
  }
  
  public String getmCVMlimitCheckFlag() {
    return bcd2String(this.mCVMlimitCheckFlag, 0, this.mCVMlimitCheckFlag.length);
  }
  
  /**
   * Reads mPID, exactly as getmPID does.
   */
  public String getmDRL() {
    return bcd2String(this.mPID, 0, this.mPID.length);
  }
  
  public String getmEnableFlag() {
    return bcd2String(this.mEnableFlag, 0, this.mEnableFlag.length);
  }
  
  public String getmFloorLimitCheckFlag() {
    return bcd2String(this.mFloorLimitCheckFlag, 0, this.mFloorLimitCheckFlag.length);
  }
  
  public String getmPID() {
    return bcd2String(this.mPID, 0, this.mPID.length);
  }
  
  public String getmPIDLen() {
    return bcd2String(this.mPIDLen, 0, this.mPIDLen.length);
  }
  
  public String getmPaywaveCVMLimit() {
    return bcd2String(this.mPaywaveCVMLimit, 0, this.mPaywaveCVMLimit.length);
  }
  
  public String getmPaywaveFloorLimit() {
    return bcd2String(this.mPaywaveFloorLimit, 0, this.mPaywaveFloorLimit.length);
  }
  
  public String getmPaywaveTransLimit() {
    return bcd2String(this.mPaywaveTransLimit, 0, this.mPaywaveTransLimit.length);
  }
  
  public String getmRCTLCheckFlag() {
    return bcd2String(this.mRCTLCheckFlag, 0, this.mRCTLCheckFlag.length);
  }
  
  public String getmStatusCheckFlag() {
    return bcd2String(this.mStatusCheckFlag, 0, this.mStatusCheckFlag.length);
  }
  
  public String getmTermQuali_byte2() {
    return bcd2String(this.mTermQuali_byte2, 0, this.mTermQuali_byte2.length);
  }
  
  /**
   * Setters store whatever length string2BCD produces, with no trimming or padding to the slot
   * size. The layout from toByteArray therefore relies on callers passing the slot's number of hex
   * digits, such as 16 digits for the 8-byte limits.
   */
  public void setmAmtZeroCheckFlag(String value) {
    this.mAmtZeroCheckFlag = string2BCD(value);
  }
  
  public void setmAmtZeroCheckOption(String value) {
    this.mAmtZeroCheckOption = string2BCD(value);
  }
  
  public void setmCLNotAllowFlag(String value) {
    this.mCLNotAllowFlag = string2BCD(value);
  }
  
  public void setmCVMlimitCheckFlag(String value) {
    this.mCVMlimitCheckFlag = string2BCD(value);
  }
  
  /**
   * Writes mPID, exactly as setmPID does.
   */
  public void setmDRL(String value) {
    this.mPID = string2BCD(value);
  }
  
  public void setmEnableFlag(String value) {
    this.mEnableFlag = string2BCD(value);
  }
  
  public void setmFloorLimitCheckFlag(String value) {
    this.mFloorLimitCheckFlag = string2BCD(value);
  }
  
  public void setmPID(String value) {
    this.mPID = string2BCD(value);
  }
  
  public void setmPIDLen(String value) {
    this.mPIDLen = string2BCD(value);
  }
  
  public void setmPaywaveCVMLimit(String value) {
    this.mPaywaveCVMLimit = string2BCD(value);
  }
  
  public void setmPaywaveFloorLimit(String value) {
    this.mPaywaveFloorLimit = string2BCD(value);
  }
  
  public void setmPaywaveTransLimit(String value) {
    this.mPaywaveTransLimit = string2BCD(value);
  }
  
  public void setmRCTLCheckFlag(String value) {
    this.mRCTLCheckFlag = string2BCD(value);
  }
  
  public void setmStatusCheckFlag(String value) {
    this.mStatusCheckFlag = string2BCD(value);
  }
  
  public void setmTermQuali_byte2(String value) {
    this.mTermQuali_byte2 = string2BCD(value);
  }
}
