package unnamed;

import java.util.List;

public final class SwitchingListConsumer implements TlvHandler {
   public final int kind;

   public SwitchingListConsumer(int kind) {
      this.kind = kind;
   }

   @Override
   public final void accept(Object list) {
      // Any kind other than 0, 1 or 2 goes to sendRefundConfig. Input that is not a List throws
      // ClassCastException.
      switch (this.kind) {
         case 0:
            Exceptions.sendLimitConfig((List)list);
            return;
         case 1:
            Exceptions.sendPaymentConfig((List)list);
            return;
         case 2:
            Exceptions.sendReceiptConfig((List)list);
            return;
         default:
            Exceptions.sendRefundConfig((List)list);
      }
   }
}
