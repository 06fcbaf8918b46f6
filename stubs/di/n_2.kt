// Stands for Retrofit's HttpException (obfuscated name the AI and search view models catch it by).
package di

typealias n_2 = retrofit2.HttpException
