package unnamed;

/** The text-transform of a text style. */
public enum CaseVariant {
  NONE,
  UPPERCASE,
  LOWERCASE,
  CAPITALIZE
}
