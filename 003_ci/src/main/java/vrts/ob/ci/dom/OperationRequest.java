/*
 * Pairs an operation with the GUID of the agent it targets; the no-argument constructor leaves
 * both null until setOperation, which only subclasses and package classes can call, and setAgentId
 * fill them in.
 */
package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.GUID;

public class OperationRequest {
  private IOperation m_operation;

  private GUID m_agentId;

  public OperationRequest(IOperation operation) {
    m_operation = operation;
  }

  public OperationRequest() {
  }

  public IOperation getOperation() {
    return m_operation;
  }

  protected void setOperation(IOperation operation) {
    m_operation = operation;
  }

  public void setAgentId(GUID agentId) {
    m_agentId = agentId;
  }

  public GUID getAgentId() {
    return m_agentId;
  }
}
