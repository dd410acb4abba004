package br.com.talneno.valorae.constants;

public enum FeedbackType {
  UnknownType(""),
  EmployeeFeedback("feedback-para-subordinado"),
  EmployeeResponse("resposta-do-subordinado"),
  MyFeedbacks("feedback-para-mim"),
  AnswerForMe("resposta-para-mim");

  public String t;

  private FeedbackType(String type) {
    t = type;
  }

  /**
   * Exact, case-sensitive match on t; null or unmatched input returns UnknownType.
   */
  public static FeedbackType fromString(String type) {
    for (FeedbackType f : FeedbackType.values()) {
      if (f.t.equals(type)) return f;
    }
    return UnknownType;
  }

  /**
   * Returns t rather than the constant name.
   */
  @Override public String toString() {
    return t;
  }

}
