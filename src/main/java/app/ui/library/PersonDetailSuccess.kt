/*
 * Wraps one loaded PersonDetail as a PersonDetailState. Two instances are equal and hash alike
 * exactly when their personDetail values are equal.
 */
package app.ui.library

import com.sysalin.tv.domain.model.PersonDetail

public class PersonDetailSuccess(public val personDetail: PersonDetail) : PersonDetailState {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PersonDetailSuccess) return false
    if (personDetail != other.personDetail) return false
    return true
  }

  override fun hashCode(): Int = personDetail.hashCode()

  /**
   * The text labels the case Success instead of using the class name.
   */
  override fun toString(): String = "Success(personDetail=$personDetail)"
}
