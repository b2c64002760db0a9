package unnamed;

final class ShapeTrimPath implements ip {
   public final v7 start;
   public final v7 end;
   public final v7 offset;
   public final int index;
   public final boolean mergePaths;

   public ShapeTrimPath(String name, int index, v7 start, v7 end, v7 offset, boolean mergePaths) {
      this.index = index;
      this.start = start;
      this.end = end;
      this.offset = offset;
      this.mergePaths = mergePaths;
   }

   @Override
   public final dp a(vr0 drawable, ke layer) {
      // Each call builds a new y22 tied to the given layer and this trim path.
      return new y22(layer, this);
   }

   @Override
   public final String toString() {
      // Only start, end and offset are printed. Index and mergePaths are left out.
      StringBuilder sb = new StringBuilder();
      sb.append("Trim Path: {start: ");
      sb.append(this.start);
      sb.append(", end: ");
      sb.append(this.end);
      sb.append(", offset: ");
      sb.append(this.offset);
      sb.append("}");
      return sb.toString();
   }
}
