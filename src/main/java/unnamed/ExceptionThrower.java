/*
 * Value handler whose only action is to throw the exception built by Failures.forValue for the
 * given value; the context argument is ignored.
 */
package unnamed;

public final class ExceptionThrower implements ValueHandler {
   public static final ExceptionThrower INSTANCE = new ExceptionThrower();

   static {
      TagChain.finish(TagChain.attach(FieldTag.class,
            TagChain.withIndex(TagChain.attach(FieldTag.class,
                  TagChain.withIndex(TagChain.attach(FieldTag.class, new TagValue(1)), 2)), 3)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw Failures.forValue(value);
   }
}
