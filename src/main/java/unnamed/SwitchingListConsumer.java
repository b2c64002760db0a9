package unnamed;

import java.util.List;

public final class SwitchingListConsumer implements TlvHandler {
   public final int kind;

   public SwitchingListConsumer(int kind) {
      this.kind = kind;
   }

   @Override
   public final void accept(Object list) {
      // Any kind other than 0, 1 or 2 goes to processDefaultList. Input that is not a List throws
      // ClassCastException.
      switch (this.kind) {
         case 0:
            Exceptions.processFirstList((List)list);
            return;
         case 1:
            Exceptions.processSecondList((List)list);
            return;
         case 2:
            Exceptions.processThirdList((List)list);
            return;
         default:
            Exceptions.processDefaultList((List)list);
      }
   }
}
