package unnamed;

/** A type reference that resolves its class when asked (library internal; RunnableTask kind 1). */
public interface NamedTypeReference {
  Object addClass() throws Exception;
}
