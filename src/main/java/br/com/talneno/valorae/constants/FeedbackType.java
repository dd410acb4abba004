package br.com.talneno.valorae.constants;

public enum FeedbackType {
  UnknownType(""),
  EmployeeFeedback("feedback-para-subordinado"),
  EmployeeResponse("resposta-do-subordinado"),
  MyFeedbacks("feedback-para-mim"),
  AnswerForMe("resposta-para-mim");

  public String type;

  private FeedbackType(String type) {
    this.type = type;
  }

  /**
   * Exact, case-sensitive match on type; null or unmatched input returns UnknownType.
   */
  public static FeedbackType fromString(String type) {
    for (FeedbackType f : FeedbackType.values()) {
      if (f.type.equals(type)) return f;
    }
    return UnknownType;
  }

  /**
   * Returns type rather than the constant name.
   */
  @Override public String toString() {
    return type;
  }

}
