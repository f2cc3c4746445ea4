package com.melvavik.subscribe.logical.abs;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.exception.ErrorCode;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;

import java.sql.SQLException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@Slf4j
public abstract class AbstractLogical<T> {
	
  /**
   * Always answers HTTP 200; success or failure is carried only in the status code inside the
   * body.
   */
  public ResponseEntity<ResponseMessage> execute(T request) {
    ErrorCode errorcode = AgitgCode.SUCCESS.getStatus();
    Exception exception = null;
    String returnMessage = errorcode.getMessage();
    Object result = null;

    try {
    	// The request is serialized for the action log before any validation, so a malformed
    	// request is still recorded.
    	ActionLog.getInstance().setInfo(SystemEnv.GSON.toJson(request));

      // Steps run in a fixed order: initial, then check, then logical; the first exception skips
      // the rest and leaves result null.
      initial(request);

      check(request);

      result = logical(request);
    } catch (DocException e) {
      errorcode = e.getErrorCode();
      returnMessage = e.getMessage();
      exception = e;
      ActionLog.getInstance().error(e, e.getMessage());
    } catch (SQLException e) {
      // SQL failures report the generic SQL error message rather than the driver's own text.
      errorcode = AgitgCode.SQL_ERROR.getStatus();
      returnMessage = errorcode.getMessage();
      exception = e;

      ActionLog.getInstance().error(e, e.getMessage());
    } catch (Exception e) {
      errorcode = AgitgCode.GENERAL_ERROR.getStatus();
      // Unexpected exceptions pass their own message, which may be null, straight into the
      // response.
      returnMessage = e.getMessage();
      exception = e;
      ActionLog.getInstance().error(e, e.getMessage());
    } catch (Throwable e) {
      errorcode = AgitgCode.GENERAL_ERROR.getStatus();
      returnMessage = e.getMessage();
      // A non-Exception throwable is wrapped so the action log always receives an Exception.
      exception = new Exception(e);
      ActionLog.getInstance().error(e, e.getMessage());
    } finally {
      // The action log is written exactly once per call, on success and on every failure path.
      ActionLog.getInstance().writeActionlog(errorcode.getCode(), exception);
    }

    return ResponseEntity.status(HttpStatus.OK)
    		.body(ResponseMessage.builder().status(errorcode.getCode()).message(returnMessage).data(result).build());
  }

  /**
   * Initial.
   *
   * @param request the request <br>
   * @throws DocException the doc exception <br>
   * @throws Exception the exception <br>
   */
  protected abstract void initial(T request) throws DocException, Exception;

  /**
   * Check.
   *
   * @param request the request <br>
   * @throws DocException the doc exception <br>
   * @throws Exception the exception <br>
   */
  protected abstract void check(T request) throws DocException, Exception;

  /**
   * Logical.
   *
   * @param request the request <br>
   * @throws DocException the doc exception <br>
   * @throws Exception the exception <br>
   */
  protected abstract Object logical(T request) throws DocException, Exception;
}
