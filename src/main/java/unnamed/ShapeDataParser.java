/*
 * Parses one shape object from animation JSON into ShapeData: a start vertex, a closed flag and a
 * list of cubic segments. The keys c, v, i and o give the closed flag, the vertices and the in and
 * out tangents. Each tangent is an offset that is added to its vertex to form an absolute control
 * point.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements ValueProvider {

  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  /**
   * The index order here fixes the switch cases below: 0 is c, 1 is v, 2 is i, 3 is o.
   */
  public static final JsonTokenReader.Options NAMES = JsonTokenReader.Options.of("c", "v", "i", "o");

  @Override
  public ShapeData computeValue(JsonTokenReader reader, float scale)
          throws IOException {
    // Shape data may be wrapped in an array
    if (reader.peek() == 1) {
      reader.beginArray();
    }
    reader.beginObject();
    List<PointF> pointsList = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    boolean closed = false;
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsList = JsonValueParser.jsonToPoints(reader, scale);
          break;
        case 2:
          inTangents = JsonValueParser.jsonToPoints(reader, scale);
          break;
        case 3:
          outTangents = JsonValueParser.jsonToPoints(reader, scale);
          break;
        default:
          // Unknown keys are skipped together with their values, so later keys still parse.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // Closes the optional wrapping array that was opened before the object.
    if (reader.peek() == 2) {
      reader.endArray();
    }
    // All three lists are required even when empty; an absent key throws.
    if (pointsList == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }
    // No vertices yields an open shape at the origin with no segments.
    if (pointsList.isEmpty()) {
      return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
    }

    int length = pointsList.size();
    PointF vertex = pointsList.get(0);
    List<CubicCurveData> pointList = new ArrayList<>(length);
    // Segment i runs from vertex i-1 to vertex i, so n vertices give n-1 segments. For example,
    // previous (0,0) with out tangent (1,0) and vertex (10,0) with in tangent (-1,0) give control
    // points (1,0) and (9,0). Both tangent lists need at least n entries, or get throws.
    for (int i = 1; i < length; i++) {
      PointF point = pointsList.get(i);
      PointF previousPoint = pointsList.get(i - 1);
      PointF previousOutTangent = outTangents.get(i - 1);
      PointF currentInTangent = inTangents.get(i);
      PointF shapeCP1 = GeometryUtils.add(previousPoint, previousOutTangent);
      PointF shapeCP2 = GeometryUtils.add(point, currentInTangent);
      pointList.add(new CubicCurveData(shapeCP1, shapeCP2, point));
    }
    // A closed shape adds one more segment from the last vertex back to the first, using the last
    // out tangent and the first in tangent.
    if (closed) {
      PointF point = pointsList.get(0);
      PointF previousPoint = pointsList.get(length - 1);
      PointF previousOutTangent = outTangents.get(length - 1);
      PointF currentInTangent = inTangents.get(0);
      PointF shapeCP1 = GeometryUtils.add(previousPoint, previousOutTangent);
      PointF shapeCP2 = GeometryUtils.add(point, currentInTangent);
      pointList.add(new CubicCurveData(shapeCP1, shapeCP2, point));
    }
    return new ShapeData(vertex, closed, pointList);
  }
}
