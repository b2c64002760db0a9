/*
 * Builds an SVG path element string from a start point, a stroke width and a buffer of path data.
 */
package unnamed;

public final class SvgPath {

    /**
     * In SVG path syntax, 'M' is an absolute moveto and 'c' is a relative cubic Bézier.
     */
    public static final Character	MOVE_COMMAND	= 'M';
    public static final Character	CUBIC_COMMAND = 'c';
    public final SvgPoint	start;
    public final Integer			strokeWidth;
    /**
     * Must hold valid path commands, because it is emitted right after the start point.
     */
    public final StringBuilder		data;

    /**
     * Null means no command has been added yet.
     */
    public Character 				lastCommand;
    /**
     * Starts at the start point.
     */
    public SvgPoint 			current;

    public SvgPath(final SvgPoint point, final Integer width) {
        strokeWidth 	= width;
        start 		= point; 
        current 	= start;
        lastCommand 	= null;
        data 		= new StringBuilder();
    }

    /**
     * Gives <path stroke-width="W" d="M{start}{data}"/>, using SvgPoint's toString for the start
     * point.
     */
    @Override
    public final String toString() {
        return new StringBuilder()
            .append("<path stroke-width=\"")
            .append(strokeWidth)
            .append("\" d=\"")
            .append(MOVE_COMMAND)
            .append(start)
            .append(data)
            .append("\"/>")
    	    	.toString();
    }
}
