package unnamed;

/**
 * Writes an object as a brace-delimited list of name:value pairs, taking its fields from the list
 * obtained through if_.b for the object's class. Names are quoted and written through opts.d when
 * opts.b.a returns true, otherwise written bare; strings go through opts.a and other values
 * through il0.b.
 */
public final class mf implements en0<Object> {
	
	@Override
	public final void a(Object object, StringBuilder out, gl0 opts) {
		try {
			if_ info = if_.b(object.getClass());
			out.append('{');
			i2[] fields = info.b;
			boolean written = false;
			for(int i=0; i<fields.length; i++) {
				i2 fld = fields[i];
				int index = fld.d;
				Object value = info.c(object, index);
				// When opts.a is set, null values are skipped entirely.
				if(value == null && opts.a) {
					continue;
				}
				// The written flag puts a comma only between emitted pairs, so skipped nulls leave
				// no stray separator.
				if(written) {
					out.append(',');
				} else {
					written = true;
				}
				String name = fld.f;
				int flags = zk0.a;
				if (name == null) {
					out.append("null");
				} else if (!opts.b.a(name)) {
					out.append(name);
				} else {
					out.append('"');
					gl0 defaultStyle = il0.a;
					opts.d.a(out, name);
					out.append('"');
				}
				out.append(':');
				if (value instanceof String) {
					opts.a(out, (String) value);
				} else {
					il0.b(value, out, opts);
				}
			}
			out.append('}');
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions of the writers unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
