/*
 * Continuation base that carries a coroutine context and caches the intercepted form of itself.
 * intercepted() asks the context's ContinuationInterceptor once and reuses the answer.
 * releaseIntercepted() hands a wrapper back to that interceptor, then stores the completed marker
 * in its place.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public abstract class InterceptableContinuation extends BaseContinuation {
   private transient Continuation intercepted;
   private final CoroutineContext _context;

   public InterceptableContinuation(Continuation completion) {
      // A null completion gives a null context, and getContext then throws a NullPointerException.
      this(completion, completion != null ? completion.getContext() : null);
   }

   @Override
   public CoroutineContext getContext() {
      CoroutineContext context = this._context;
      context.getClass();
      return context;
   }

   public final Continuation intercepted() {
      Continuation result = this.intercepted;
      if (result == null) {
         ContinuationInterceptor interceptor = (ContinuationInterceptor)this.getContext().get(ContinuationInterceptor.Key);
         // With no interceptor, or when the interceptor returns null, the continuation stands for
         // itself.
         if (interceptor == null || (result = interceptor.interceptContinuation(this)) == null) {
            result = this;
         }

         this.intercepted = result;
      }

      return result;
   }

   @Override
   public void releaseIntercepted() {
      Continuation current = this.intercepted;
      // Only a wrapper distinct from this object is released, and the interceptor must still be
      // present in the context.
      if (current != null && current != this) {
         CoroutineContext.Element element = this.getContext().get(ContinuationInterceptor.Key);
         element.getClass();
         ((ContinuationInterceptor)element).releaseInterceptedContinuation(current);
      }

      this.intercepted = CompletedContinuation.INSTANCE;
   }

   public InterceptableContinuation(Continuation completion, CoroutineContext context) {
      super(completion);
      this._context = context;
   }
}
