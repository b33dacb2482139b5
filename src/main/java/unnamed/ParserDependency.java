package unnamed;

/** The component a place parser is declared to depend on. */
public interface ParserDependency {}
