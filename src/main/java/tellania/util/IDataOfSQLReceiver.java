/*
 * Single-method callback through which a filled DataOfSQL is passed to its implementer.
 */
package tellania.util;

/**
 * DB関連のイベントにより取得した、DataOfSQLオブジェクトを取得口です。
 * viewer側で、この型のインスタンスを使用して、通信するクラスを作成します。
 */
public interface IDataOfSQLReceiver
{
	public abstract void receive(DataOfSQL data_of_sql);
}
