package com.melvavik.subscribe.logical.abs;

import com.common.object.exception.DocException;

/**
 * The Class AbsChain. <br>
 */
public abstract class AbsChain {

  private AbsChain nextChain;

  /**
   * Instantiates a new abs chain.
   */
  public AbsChain() {}

  /**
   * Process.
   *
   * @throws DocException the doc exception <br>
   * @throws Exception the exception <br>
   */
  public void process() throws DocException, Exception {
    // This node's own step runs first; if it throws, no later node in the chain runs.
    logical();

    // A null next node ends the chain, so a single node with no successor is valid.
    if (null != nextChain) {
      nextChain.process();
    }
  }

  /**
   * Logical.
   *
   * @throws DocException the doc exception <br>
   * @throws Exception the exception <br>
   */
  protected abstract void logical() throws DocException, Exception;

	/**
	 * Sets the next chain.
	 *
	 * @param chain the new next chain <br>
	 */
	public void setNextChain(AbsChain chain) {
    nextChain = chain;
  }
}
