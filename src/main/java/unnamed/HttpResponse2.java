package unnamed;

/** The HTTP response a ResponseMapper2 makes. */
public interface HttpResponse2 {
}
